/*
 * Holds base addresses for pictures, head images and video as reassignable public static strings.
 */
package com.sylelix.contans;

public class ImagePath {

    public static  String PICIMAGEPATH="http://www.talent-portal.example";

    public static  String HEADIMAGEPATH="http://talent-portal.example/mb/upload/";

    public static String OriginalityVideo = "http://203.0.113.10";


}
