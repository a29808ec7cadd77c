package com.lantevex.http.util;

/**
 * 云端请求的全局参数。服务器地址是一项设置:DEBUG_BASE_URL / ONLINE_BASE_URL 由 SZApplication
 * 从字符串资源 debug_base_url / online_base_url 填入,BASE_URL 取偏好 "lantevex_base_url",
 * 为空时取 ONLINE_BASE_URL(见 SzBaseActivity)。地址以 "/" 结尾,接口路径直接拼在后面。
 */
public class CommonConstants {

    /** 当前使用的服务器地址 */
    public static String BASE_URL = "";
    /** 测试服务器地址 */
    public static String DEBUG_BASE_URL = "";
    /** 正式服务器地址 */
    public static String ONLINE_BASE_URL = "";

    /** 登录前为空串:CommonRequest 每次都会把它们放进请求头 */
    public static String SessionId = "";
    public static String accessToken = "";

    /** 个推的 clientid */
    public static String clientid = "";

    /** 登录结果中的项目、组织、区域 */
    public static String project_id;
    public static String organization_id;
    public static String division_id;

    /** 请求中的 country: "CN" / "US" */
    public static String language = "CN";

    /** 1 智慧路灯, 2 智能家居 */
    public static int platform = 2;

    /** 分页大小;不翻页的列表(设备选择、首页设备等)只取一页,一页要容得下一个家的设备 */
    public static int limit = 100;

    /** 网关开始允许入网的时间(毫秒) */
    public static long permitJoinTime;

    public static boolean hasBoth;
}
