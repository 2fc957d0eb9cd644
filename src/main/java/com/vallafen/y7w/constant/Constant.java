/*
 * Holds the server endpoint strings as interface constants, which the language makes public,
 * static and final. The upper-case and mixed-case entries are full addresses built by appending a
 * path to IP. Most lower-camel entries further down hold only the path with no host. Paths share
 * one prefix and end in a task id, so two constants with the same task id resolve to the same
 * endpoint.
 */
package com.vallafen.y7w.constant;

public interface Constant {
    /**
     * Host prefix for every full address built from it; changing it moves all of them at once but
     * leaves the path-only constants untouched.
     */
    String IP = "http://203.0.113.1";
    String oneUrl = IP + "/app/RequestInterface/send/taskid/UQ003";
    String LOGIN = IP + "/app/RequestInterface/send/taskid/UQ001";
    String REGISTER = IP + "/app/RequestInterface/send/taskid/UN002";
    String GETPIN = IP + "/app/RequestInterface/send/taskid/UV007";
    String RESETPSW = IP + "/app/RequestInterface/send/taskid/UQ032";
    String BannerUrl = IP + "/app/RequestInterface/send/taskid/UQ012";
    String SEARCHURL = IP + "/app/RequestInterface/send/taskid/UQ005";
    String FILTERURL = IP + "/app/RequestInterface/send/taskid/UQ006";
    String CollectUrl = IP + "/app/RequestInterface/send/taskid/UN015";
    /**
     * Same string as UndocollecthousUrl, since both end in the same task id.
     */
    String CancelCollectUrl = IP + "/app/RequestInterface/send/taskid/UD015";
    String LenovoUrl = IP + "/app/RequestInterface/send/taskid/UQ009";
    String CollectHousUrl = IP + "/app/RequestInterface/send/taskid/UQ015";
    String UndocollecthousUrl = IP + "/app/RequestInterface/send/taskid/UD015";
    String ECADETAIL = IP + "/app/RequestInterface/send/taskid/UQ017";
    String ScoreUrl = IP + "/app/RequestInterface/send/taskid/UN018";
    String SeeHousUrl = IP + "/app/RequestInterface/send/taskid/UN013";
    String HETONGITEMS = IP + "/app/RequestInterface/send/taskid/UQ010";
    String ALIPAY = IP + "/app/RequestInterface/send/taskid/UQ011";
    String COMMENT_ITEMS = IP + "/app/RequestInterface/send/taskid/UQ018";
    String ECAITEMS = IP + "/app/RequestInterface/send/taskid/UQ014";
    /**
     * Identical to ECAITEMS; both end in the same task id.
     */
    String FiFlterEcaUrl = IP + "/app/RequestInterface/send/taskid/UQ014";
    String AutomaticloginUrl = IP + "/app/RequestInterface/send/taskid/UQ019";
    String SERVICEURl = IP + "/app/RequestInterface/send/taskid/UQ022";
    String OwnerUrl = IP + "/app/RequestInterface/send/taskid/UN010";
    String COMPLETEDATA = IP + "/app/RequestInterface/send/taskid/UU008";
    String GET_USERINFO = IP + "/app/RequestInterface/send/taskid/UQ030";
    String CollectUrlList = IP + "/app/RequestInterface/send/taskid/UQ013";
    /**
     * Same string as COMPLETEDATA, built from the same task id.
     */
    String CHANGE_PERSON_DATA = IP + "/app/RequestInterface/send/taskid/UU008";
    /**
     * Unlike its neighbours, this path has no task-id suffix.
     */
    String HETONG_PAGE = IP + "/app/contract";

    /**
     * From here on most values lack the IP prefix, so code using them has to put a host in front.
     * Several repeat a full address above in path-only form, for example collectUrl versus
     * CollectUrl.
     */
    String HouserURL = "/app/RequestInterface/send/taskid/UQ003";//房源详情URL
    String HouserUrls = "/app/RequestInterface/send/taskid/UQ004";
    String filterUrl = "/app/RequestInterface/send/taskid/UQ006";//筛选
    String cancelCollectUrl = "/app/RequestInterface/send/taskid/UD015";//取消房屋收藏
    String collectUrl = "/app/RequestInterface/send/taskid/UN015";//添加到收藏夹
    String collectUrllist = "/app/RequestInterface/send/taskid/UQ013";
    String lenovourl = "/app/RequestInterface/send/taskid/UQ009";//联想词
    String collecthousUrl = "/app/RequestInterface/send/taskid/UQ015";//获取收藏房源列表
    String undocollecthousUrl = "/app/RequestInterface/send/taskid/UD015";//取消收藏房源
    String ownerUrl = "/app/RequestInterface/send/taskid/UN010";//房东详情
    String scoreUrl = "/app/RequestInterface/send/taskid/UN018";//打分功能
    String seehouUrl = "/app/RequestInterface/send/taskid/UN013";//看房
    /**
     * Exception within this group: twoUrl includes IP, making it the full form of HouserUrls.
     */
    String twoUrl = IP + "/app/RequestInterface/send/taskid/UQ004";
    String fiflterEcaUrl = "/app/RequestInterface/send/taskid/UQ014";//筛选管家
    String automaticloginUrl = "/app/RequestInterface/send/taskid/UQ019";//自动登陆
    String bannerUrl = "/app/RequestInterface/send/taskid/UQ012";
    String searchUrl = "/app/RequestInterface/send/taskid/UQ005";
    String serviceURl = "/app/RequestInterface/send/taskid/UQ022";//客服电话
}
