/*
 * Holds the listing endpoint that the category fragments post their type to.
 */
package com.sylelix.contans;

public class NetUrl {
    /**
     * 首页导演接口
     */
    public static final String DirectorUrl = "http://www.talent-portal.example/mobile_api/art_people.php";

}
