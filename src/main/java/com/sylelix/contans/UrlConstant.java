/*
 * Collects service endpoints for person detail, likes, comments, comment lists, attention and
 * personTalk as public static strings, which stay reassignable at runtime because none is final.
 */
package com.sylelix.contans;

public class UrlConstant {

    /**
     * A separate base address; none of the other constants in this class is built from it.
     */
    public static  String URL_MAIN="http://203.0.113.10";

    /**
     * 人员详情的接口
     */
    public static  String URL_PLAYER_DETAIL="http://www.talent-portal.example/phone/web/index.php/Api/XxPerson/detail";

    /**
     * 人员的点赞接口
     */

    public static String URL_DIAN_ZAN="http://www.talent-portal.example/phone/web/index.php/Api/XxPerson/clickZhan";


    /**
     * 评论接口
     */
    public static  String URL_COMMENT="http://www.talent-portal.example/phone/web/index.php/Api/XxPerson/inInfomation";

    /**
     * 获取评论列表接口
     */

    public static  String URL_COMMENT_LIST="http://www.talent-portal.example/phone/web/index.php/Api/XxPerson/getInfomation";


    /**
     * 点击关注接口
     */
    public static  String URL_ATTENTION="http://www.talent-portal.example/phone/web/index.php/Api/XxPerson/Attention";

    public static  String URL_PERSON_TALK="http://www.talent-portal.example/phone/web/index.php/Api/XxPerson/personTalk";

}
