/*
 * Chooses the dosing calculator activity by passing the item's navigation key and a calculator
 * data source, built on the application context, to the link router.
 */
package com.melsanex.navigation

import com.melsanex.Epoc
import com.melsanex.calculators.calculator.data.CalculatorDataSource
import com.melsanex.calculators.links.CalculatorLinkRouter
import com.melsanex.core.NavigationItem

class CalculatorNavTarget : BaseRouteResolver() {

    override fun resolveActivity(navItem: NavigationItem): Class<*> = CalculatorLinkRouter.resolveDosingClass(getNavKey(navItem), CalculatorDataSource(Epoc.getAppContext()))

}
