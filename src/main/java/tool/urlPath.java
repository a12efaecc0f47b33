/*
 * Gathers, as static constants, the strings used to talk to the server and to pass screen actions:
 * bare endpoint names such as URL_CHECK_APP_VERSION, request field keys, slash-prefixed path
 * segments and KEY_ action values. Callers fill a parameter map with field keys and send it with
 * an endpoint name, as AboutActivity does for its version check. Members that are static final
 * Strings with literal values are inlined by Java into each user, so changing one means rebuilding
 * those users. UrlDevieVersionName is not final and can be reassigned at run time.
 */
package tool;

/*
 *
 * APP所需的URL地址
 *
 * */
public class urlPath {
    /**
     * Its value differs from URL_LOGIN's, so the two names request different endpoints.
     */
    public static final String URL_TEST = "memberLogin";
    // 用户登陆
    public static final String URL_LOGIN = "UidLogin";
    // 发送验证码
    public static final String URL_SEND_CODE = "SendCodeMessage";
    // 用户注册
    public static final String URL_REGISTER = "Register";
    // 通过电话号码找回密码
    public static final String URL_FIND_PWD_BY_PHONE = "FindPwdByPhone";
    // 手机号登陆
    public static final String URL_PHONE_LOGIN = "PhoneLogin";
    // 获取用户信息
    public static final String URL_USER_MEEAGE = "GetUserMeeageByToken";
    // 获取家庭成员
    public static final String URL_USER_FAMLIY_MEMBERS = "GetAllFamliyMembers";
    // 获取验孕日志
    public static final String URL_GET_LOG = "GetPregnancyLog";
    // 修改月经周期数据
    public static final String URL_UPADATE_MENSTRUATION_DATA = "UpadateMenstruationTest";
    // 修改我的信息
    public static final String URL_UPDATA_MY_MESSAGE= "UpadateMyMessage";
    // 添加月经周期数据
    public static final String URL_ADD_MENSTRUATION_DATA = "AddMenstruationTest";
    // 获取月经周期数据
    public static final String URL_GET_MENSTRUATION_DATA = "GetMenstruationTest";
    // 分页获取月经周期数据
    public static final String URL_GET_MENSTRUATION_TEST_BYPAGE = "GetMenstruationTestByPage";
    // 添加验孕数据
    public static final String PARAMETER_ADD_PREGNANCY_DATA = "AddPregnancyTest";
    // 添加血压数据
    public static final String URL_ADD_BP_DATA="AddBloodPressureData";
    // 获取验孕数据
    public static final String URL_GET_PREGNANCY_DATA = "GetPregnancyTest";
    // 获取LH验孕数据
    public static final String URL_GET_LH_PREGNANCY_DATA = "GetMenstruationYanYunTestData";
    // 删除验孕数据
    public static final String URL_REMOVE_PREGNANCY_DATA = "DeletePregnancyTest";
    // 头像图片上传
    public static final String URL_UPDATA_IMAGE = "UploadImage";
    // 检测App版本
    public static final String URL_CHECK_APP_VERSION = "CheckAppVersion";
    // 检测设备版本
    public static final String URL_CHECK_DEVICE_VERSION = "CheckDeviceVersion";







    //设备类型
    public static final String DEVICE_TYPE = "MR100";

    //设备固件文件名称
    public static String UrlDevieVersionName = "firmware1.bin";

    /**
     * Starts with a slash, so it can be appended to a parent path that has no trailing separator.
     */
    public static final String path = "/Pregnant";
    //图片地址
    public static final String PARAMETER_IMG_URL = "imgUrl";
    //家庭UUID
    public static final String PARAMETER_FAMILY_UUID_CODE = "familyGuid";
    //家庭成员UUID
    public static final String PARAMETER_UUID = "UUID";
    //检测设备的版本号
    public static final String PARAMETER_DEVICE_TYPE = "deviceType";
    /**
     * Differs from PARAMETER_CURRENT_VERSION ("currentVersion"), which the app version check
     * sends, so the two keys are not interchangeable.
     */
    public static final String PARAMETER_DEVICE_VERSION = "version";
    //验证码
    public static final String PARAMETER_UPDATA_CODE = "vCode";
    /**
     * From here on, field keys go out by their string value, not by constant name. A constant can
     * be renamed freely, but changing its string changes the key the server receives.
     */
    public static final String PARAMETER_PAPER_ID_DATA = "paperId";
    public static final String PARAMETER_PROPERTIES_DATA = "data";
    public static final String PARAMETER_MODE = "mode";
    public static final String PARAMETER_SEND_TYPE = "sendType";
    public static final String PARAMETER_PHONE_NUMBER = "phoneNum";
    /**
     * Same value as PARAMETER_LOGIN_USER_PWD, so both name the same field, yet editing one leaves
     * the other unchanged.
     */
    public static final String PARAMETER_USER_PWD = "pwd";
    public static final String PARAMETER_REGISTER_TIME = "regTime";
    /**
     * AboutActivity sends "1" under this key when it checks the app version.
     */
    public static final String PARAMETER_SYSTEM_TYPE = "systemType";
    public static final String PARAMETER_NICK_NAME = "nickName";
    public static final String PARAMETER_USER_ID = "userId";
    public static final String PARAMETER_USER_PHOTO = "userPhoto";
    public static final String PARAMETER_SEX = "sex";
    public static final String PARAMETER_BIRTHDAY = "birthday";
    public static final String PARAMETER_WEIGHT = "weight";
    public static final String PARAMETER_HEIGHT = "height";
    /**
     * Shares the value "vCode" with PARAMETER_UPDATA_CODE, so either constant yields the same key.
     */
    public static final String PARAMETER_CODE = "vCode";
    public static final String PARAMETER_NEW_PWD = "newPwd";
    /**
     * PARAMETER_USER_PHONE and PARAMETER_TELPHONE hold the same string, so they build the same
     * key.
     */
    public static final String PARAMETER_USER_PHONE = "telphone";
    public static final String PARAMETER_TELPHONE = "telphone";
    public static final String PARAMETER_TYPE = "type";
    public static final String PARAMETER_TOKEN = "token";
    /**
     * The value differs from the constant name, so when tracing its use, search for
     * DEVICE_MEASURE, not for the string.
     */
    public static final String DEVICE_MEASURE = "KEY_DEVICE_TYPE";
    /**
     * PARAMETER_PAGE_INDEX and PARAMETER_PAGE_NUM carry different strings; use whichever one the
     * target endpoint reads.
     */
    public static final String PARAMETER_PAGE_INDEX = "pageIndex";
    public static final String PARAMETER_PAGE_SIZE = "pageSize";
    public static final String PARAMETER_PAGE_NUM = "pageNum";
    public static final String PARAMETER_IS_ASC = "isAsc";
    //怀孕测量时的动作定义
    public static final String KEY_PREGNANT_MEASURE = "KEY_PREGNANT_MEASURE";
    //血压测量时的动作定义
    public static final String KEY_BP_MEASURE = "KEY_BP_MEASURE";
    /**
     * Each KEY_ value here equals its own name. AboutActivity passes KEY_INTRODUCE and KEY_CULTURE
     * to CompanyWebviewActivity, and the privacy and service keys to PrivacyActivity, under
     * ACTIVITY_ACTION.
     */
    public static final String KEY_INTRODUCE = "KEY_INTRODUCE";
    public static final String KEY_CULTURE = "KEY_CULTURE";
    public static final String KEY_PRIVACY_POLICY = "KEY_PRIVACY_POLICY";
    public static final String KEY_SERVICE_AGREEMENT = "KEY_SERVICE_AGREEMENT";
    public static final String PARAMETER_APP_QEMENG = "QiMeng";
    /**
     * Includes the '=', so a token can be appended directly: "appToken=" plus "abc123" gives
     * "appToken=abc123".
     */
    public static final String PARAMETER_MAIN_APP_TOKEN = "appToken=";
    //检测设备是否有更新的接口名称
    public static final String PARAMETER_CHECK_DEVICE_VERSION = "CheckDeviceVersion";
    //获取应用版本地址段
    public static final String PARAMETER_VERSION_OAT = "/ota";
    /**
     * Slash-prefixed segments can be joined by plain concatenation; for example,
     * PARAMETER_VERSION_OAT + PARAMETER_GET_VERSION gives "/ota/getVersion".
     */
    public static final String PARAMETER_GET_VERSION = "/getVersion";
    /**
     * Unlike its neighbours it has no leading slash, so it is a bare name like the URL_ endpoints.
     */
    public static final String PARAMETER_CHECK_DEVICE_UPDATE = "UpdateDevice";
    public static final String PARAMETER_GET_VERSION_UPDATE = "/update";
    public static final String PARAMETER_GET_VERSION_INDEX = "/serverIndex";
    /**
     * The camera segments all begin with a slash, so they combine by concatenation like the ota
     * ones.
     */
    public static final String PARAMETER_CAMERA = "/camera";
    public static final String PARAMETER_CAMERA_DW = "/cameraDW";
    public static final String PARAMETER_CAMERA_DWBDL = "/DWBDL";
    public static final String PARAMETER_CAMERA_DWHCG = "/DWHCG";
    public static final String PARAMETER_CAMERA_JXERHCG = "/JXERHCG";
    //绑定设备
    public static final String PARAMETER_BIND_EQUIPMENT = "BindEquipment";
    //查询绑定设备
    public static final String PARAMETER_GET_BIND_EQUIPMENT = "GetBandEquipment";
    //删除绑定设备
    public static final String PARAMETER_REMOVE_EQUIPMENT = "RemoveBandEquipment";
    //设备类型
    public static final String PARAMETER_BIND_TYPE = "equipType";
    //设备名称
    public static final String PARAMETER_BIND_NAME = "equipName";
    //设备绑定时间
    public static final String PARAMETER_BIND_TIME = "time";
    public static final String PARAMETER_BIND_PHONE_TYPE = "phoneType";
    //设备MAC地址
    public static final String PARAMETER_BIND_ADDRESS = "blueMacAddress";

    public static final String PARAMETER_LOGIN_USER_ID = "uid";
    public static final String PARAMETER_LOGIN_USER_PWD = "pwd";
    public static final String PARAMETER_LOGIN_COMPANY_UUID = "companyUUID";

    //用户是否是个规律的数据
    public static final String PARAMETER_IS_REGULAR_DATA = "IsRegular";
    //月经天数
    public static final String PARAMETER_MENSTRUATION_DATA = "MenstruationDays";
    //上次月经开始日期
    public static final String PARAMETER_LAST_MENSTRUA_TIME = "LastMenstruationTime";
    //上次月经持续日期
    public static final String PARAMETER_DURING_DAY_DATA = "MenstruationDuringDays";
    //每天检测的时间
    public static final String PARAMETER_EVERY_DAYTIME_DATA = "EveryDayTestTime";
    //月经开始时间
    public static final String PARAMETER_MENSTRUATION_BEGIN_TIME = "MenstruationBeginTime";
    //月经结束时间
    public static final String PARAMETER_MENSTRUATION_END_TIME = "MenstruationEndTime";
    //验孕示例图片
    public static final String PARAMETER_IMAGE_URL = "imageUrl";

    //开始时间
    public static final String PARAMETER_START_TIME = "startTime";
    //结束时间
    public static final String PARAMETER_END_TIME = "endTime";

    //删除测量数据的UUID名称
    public static final String PARAMETER_REMOVE_UUID = "uuid";
    //删除测量数据的UUID码；
    public static final String PARAMETER_DELETE_ID = "removeUUIDs";
    //当前时间
    public static final String PARAMETER_CURRENTTIME = "currenttime";
    //当前版本号
    public static final String PARAMETER_CURRENT_VERSION = "currentVersion";


    /**
     * AboutActivity reads the download URL and change list through BeanVersionUpdate getters, not
     * through these constants, so editing these values leaves that screen's parsing unchanged.
     */
    public static final String PARAMETER_UPDATE_FILEURL = "UpdateFileUrl";
    public static final String PARAMETER_UPDATE_DESCRIBE = "UpdateDescribe";
    public static final String PARAMETER_UPDATE_FORCE_UPDATE = "IsForceUpdate";
    /**
     * AboutActivity sends this as "1" alongside currentVersion and systemType.
     */
    public static final String PARAMETER_UPDATE_TYPE = "appType";


}
