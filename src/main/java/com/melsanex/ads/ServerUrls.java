package com.melsanex.ads;

public class ServerUrls {

    /**
     * Sentinel for "not set"; UserProfile starts its adServerCookie with this value.
     */
    public static String unsetValue = "0";
    public static String drugsUrl = "adserver.example/Mobile_App/Drugs";
    public static String optionListUrl = "adserver.example/Mobile_App/Drugs/option_list";
    public static String pictureQuizListUrl = "adserver.example/Mobile_App/PictureQuiz/List";
    public static String drugClassListUrl = "adserver.example/Mobile_App/Drugs/drugclasslist";

}
