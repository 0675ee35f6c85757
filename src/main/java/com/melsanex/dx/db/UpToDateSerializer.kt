package com.melsanex.dx.db

/**
 * Named among DxDatabase's type converters. The dx tables hold only numbers and text, so it has no
 * conversions to give.
 */
class UpToDateSerializer
