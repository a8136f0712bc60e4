/*
 * Supplies the privacy-consent flag and the texts a privacy dialog shows. Consent is one boolean
 * in shared preferences under isAgreePrivacyKey: setPrivacyAgreed writes it and also copies it to
 * the ChannelManager singleton, and isAgreePrivacy reads it back with false as the default. The
 * text helpers fill two placeholders: "&appName" becomes the app_name string resource, or a fixed
 * fallback name when there is no application context, and "&space" becomes a full-width space.
 * buildPolicyWithLinks fills the privacy policy text in the same way and then turns each web
 * address in it into a clickable URLSpan.
 */
package com.brivovel.tiwang.privacy.dialog;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import app.prefs.ChannelManager;

import app.ntp.time.LogUtils;
import com.brivovel.tiwang.MyApplication;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.user.SharedPrefUtil;

/**
 * All members are static, so callers use the class without an instance; the only shared state is
 * the preference store and the two public, non-final text fields.
 */
public class PrivacyUtil {

    public static final String privacyPolicyTitle = "隐私政策";

    public static final String userAgreementTitle = "用户协议";


    public static final String preShowTimeKey = "key_preshow_privacydia_time";

    /**
     * Preference key for the consent boolean; setPrivacyAgreed writes under it and isAgreePrivacy
     * reads under it, so renaming it would make earlier consent unreadable.
     */
    public static final String isAgreePrivacyKey = "is_agree_privacy";

    public static final String maxShowTimeKey = "key_privacydia_max_show_time";

    public static final String showCountKey = "key_privacydia_show_count";


    public static final String unpostMaxShowTimeKey = "key_unpost_privacydia_max_showtime";

    public static final String unpostShowCountKey = "key_unpost_privacydia_show_count";


    /**
     * Persists the choice first and then sets the in-memory checked field, so after the call the
     * stored value and the singleton's field hold the same value.
     */
    public static void setPrivacyAgreed(boolean value) {
        SharedPrefUtil.saveSharedValue(MyApplication.getAppContext(), isAgreePrivacyKey, value);
        ChannelManager.getInstance().checked = value;
    }


    /**
     * Returns userAgreementText with its "&appName" markers replaced by the app name, so the
     * agreement shows the current app name.
     */
    public static String getUserAgreement() {
        return replaceAppPlaceholders(userAgreementText);
    }

    /**
     * String.replaceAll treats its first argument as a regular expression, and neither marker
     * contains a metacharacter, so each one matches literally. The replacement string is parsed
     * too: a "$" or "\" in app_name would be read as a group reference or an escape. The two
     * markers do not overlap, so the order of the replacements does not change the result. A null
     * text throws NullPointerException.
     */
    public static String replaceAppPlaceholders(String text) {
        return text.replaceAll("&appName", MyApplication.getAppContext() == null ? "伪渣题王争霸" : MyApplication.getAppContext().getResources().getString(R.string.app_name)).replaceAll("&space", "　");
    }

    /**
     * Missing or never-written preferences give false, so a fresh install counts as not agreed
     * until setPrivacyAgreed(true) runs.
     */
    public static boolean isAgreePrivacy() {
        boolean boo = SharedPrefUtil.getSharedBoolean(isAgreePrivacyKey, false);


        // Logs every read; callers that check consent often will produce one debug line per call.
        LogUtils.debug("PrivacyUtil isAgree " + boo);
        return boo;
    }


    /**
     * Builds the dialog's welcome sentence. The two leading "&space" markers become two full-width
     * spaces, which indent the paragraph in the same way as the policy texts.
     */
    public static String getWelcomeText() {
        String s = "&space&space欢迎使用&appNameAPP，我们非常重视您的个人信息和隐私保护，在您使用&appName服务之前，请您务必审慎阅读《隐私政策》和《用户协议》，并充分理解协议条款内容，我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务。";

        // The context null check keeps this usable before the application context exists; in that
        // case the fixed fallback name is used instead of the resource.
        s = s.replaceAll("&appName", MyApplication.getAppContext() == null ? "伪渣题王争霸" : MyApplication.getAppContext().getResources().getString(R.string.app_name));
        s = s.replaceAll("&space", "　");
        return s;
    }


    /**
     * Public and not final, so any code can replace it; buildPolicyWithLinks reads it at call
     * time. Each web address in it sits at the end of its line, followed by "\n", and the link
     * scanner relies on that layout.
     */
    public static String privacyPolicyText = "隐私政策\n" +
            "发布日期：2020年5月5日\n" +
            "生效日期：2020年5月5日\n" +
            "更新日期：2026年8月13日\n" +
            "\n" +
            "    欢迎您使用伪渣题王争霸(以下简称“本app”)，本app尊重并保护所有使用服务用户的个人隐私权。为了给您提供更优质的服务，本app会按照本隐私权政策的规定使用和披露您的个人信息。但本app将以高度的勤勉、审慎义务对待这些信息。除本隐私权政策另有规定外，在未征得您事先许可的情况下，本app不会将这些信息对外披露或向第三方提供。\n" +
            "\n" +
            "1、如何搜集您的信息\n" +
            "\n" +
            "为给您带来更好的产品和服务体验，我们在持续努力改进我们的技术，随之我们可能会不时推出新的或优化后的功能（包括集成第三方工具），可能需要收集、使用新的个人信息或变更个人信息使用目的或方式。对此，我们将通过更新本政策、弹窗、页面提示等方式另行向您说明对应信息的收集目的、范围及使用方式，并为您提供自主选择同意的方式，且在征得您明示同意后收集、使用。\n" +
            "\n" +
            "(1) 电话权限：目的：我们的产品无需注册、因此获取设备信息用于生成唯一标识符，作为您的默认账号。\n" +
            "    范围：可能收集您的设备Mac地址、唯一设备识别码(DeviceId/IMEI/android ID/OAID/IDFA/OpenUDID/GUID/DHCP、SIM 卡 IMSI 信息)、ICCID、BSSID、SSID、硬件设备序列号、IP地址、加速度传感器。\n" +
            "    方式：调用系统接口获取，在静默、后台状态下，因要采集程序信息和防作弊需要，可能会在静默或后台时候有采集行为。\n" +
            "\n" +
            "(2) 读写存储权限：目的：将题目内容和题目对应的图片等信息在您的存储设备中，以便您能在离线状态下使用，并节省下载流量。方式：系统提供的存储空间访问接口；范围：系统存储空间和SD卡\n" +
            "\n" +
            "(3) 软件安装列表权限: 目的：我们需要通过读取软件安装列表来判断是否安装微信，以便用于微信登录和微信分享，在广告展示时候也可能会监听安装和卸载，用于广告优化。但是我们谨慎使用该权限，并且读取到的列表只会在本地使用，不会上传到其他任何地方。方式：系统提供的安装列表接口；范围：系统接口返回的应用信息\n" +
            "\n" +
            "(4) 网络信息(IP地址)：目的：我们app有网络请求，用于实现网络请求、获取用户网络状态以便提供相应功能和提示。方式：系统提供的网络接口；范围：需要访问网络信息WiFi信息（其中包含接入网络的方式、类型和状态、网络质量、网络信号强度、IP、MAC、运营商），访问网络使用的http网络协议需要获取IP地址来组成报文\n" +
            "\n" +
            "(5) 获取运行中进程信息：目的：用以检测本app是否程序被置于后台，以便关闭部分功能给用户节省手机内存。方式：通过GET_TASKS来获取运行中的进程信息，范围：应用运行列表、运行中的进程信息\n" +
            "\n" +
            "(6) 定位权限：目的：我们需要通过获取定位权限来为您分配就近的服务器以便为您提供更快速的网络服务。方式：系统提供的位置接口；范围：系统定位接口返回的位置\n" +
            "\n" +
            "(7) 粘贴板：我们会使用粘贴板功能，目的：用于咨询微信客服时候复制微信号，以方便用户能直接打开微信搜索客服、以及在需要输入地方如意见反馈可以直接粘贴，减少输入麻烦；方式：通过ClipboardManager使用粘贴板；范围：粘贴板保存文本信息。\n" +
            "\n" +
            "(8) 应用自启动：(服务自启动、监听广播发送广播)，目的：1、在登录时候会启动微信和QQ进行登录，在联系QQ客服和加QQ群时候也可以直接启动QQ以方便快捷添加和操作；2、软件背景音乐播放、用户数据和服务器心跳同步功能需要启动服务在后台运行，并在程序退出时候关闭服务，以及程序需要通过发送和监听广播方式与服务交互信息。方式：在服务注册广播BroadcastReceiver监听，主程序通过广播启动、关闭服务Service。范围：发送和监听广播，服务启动和关闭。\n" +
            "\n" +
            "(9) 录音权限：目的：用户发送语音时候需要使用麦克风权限进行录音。方式：在用户同意录音权限后，使用MediaRecorder录音。范围：录音过程中设备周围的声音。\n" +
            "\n" +
            "2、第三方SDK\n" +
            "\n" +
            "(1) 友盟+SDK（公司名称：北京锐讯灵通科技有限公司）：我们的产品集成友盟+SDK，\n" +
            "\t目的：采集设备标识信息用于生成脱敏的终端用户设备标识以提供统计分析服务，采集设备型号、网络信息、系统版本、屏幕分辨率完成基础推送；\n" +
            "\t范围：友盟+SDK需要收集您的设备Mac地址、唯一设备识别码（AndroidID/0AID/ODID/AAID/IDFA/IDFV/OpenUDID/GUID；IMEI/IMSI/ICCID ）、硬件设备序列号、IP地址。\n" +
            "\t方式：并通过地理位置校准报表数据准确性，提供基础反作弊能力；还会通过进程(com.efs)来获取应用运行列表、运行中的进程信息判断程序运行情况；另外友盟分享还会获取安装列表来判断是否安装了QQ以及微信。\n" +
            "          \n" +
            "(2) Retrofit+OkHttp（公司名称：Square）：我们的产品使用了Retrofit+OkHttp相关SDK用于网络连接，需要访问您的存储信息，网络设置、Mac地址用于网络通信及反作弊，访问网络信息WiFi信息（其中包含接入网络的方式、类型和状态、网络质量、网络信号强度、IP、MAC、运营商）目的用于实现请求网络数据 。 \n" +
            "\n" +
            "(3) Glide（公司名称：Bump Technologies）：我们的产品集成了Glide相关SDK，需要访问您的存储信息用于图片的加载和缓存。\n" +
            "\n" +
            "(4) 微信（公司名称：腾讯）：我们的产品集成了微信分享、登录，需要收集您的网络信息和WiFi信息（其中包含接入网络的方式、类型和状态、网络质量、网络信号强度），以根据您的指令实现内容分享、登录授权的功能，还会获取安装列表，来判断是否安装了微信。\n" +
            "\n" +
            "(5) 腾讯开放平台/QQ（公司名称：腾讯）：包名com.tencent.* ，我们的产品集成了QQ分享，需要收集您的网络信息和WiFi信息（其中包含接入网络的方式、类型和状态、网络质量、网络信号强度），以根据您的指令实现内容分享到QQ客户端，还会获取安装列表，来判断是否安装了QQ。\n" +
            "\n" +
            "(6) Crasheye（公司名称：成都西山居世游科技有限公司）：我们的产品集成了Crasheye，用于对APP的错误日志搜集，需要使用您的网络信息（其中包含接入网络的方式、类型和状态、网络质量数据）、存储权限以及读取日志内容。(XSJRPG)程序需要获取运行中的进程判断程序运行情况。\n" +
            "\n" +
            "(7) 穿山甲广告（巨量引擎、GroMore、字节跳动，公司名称：今日头条科技）：我们的产品集成了穿山甲广告，访问信息范围：设备品牌、型号、软件系统版本、屏幕密度、屏幕分辨率、设备语言、设备时区、sim卡信息（mcc&mnc）、CPU信息、可用存储空间大小等基础信息、设备标识符（如DeviceID、IMEI、OAID、DHCP、MEID、AndroidID、IDFA、IDFV、IMEI、IMSI、ICCID、GAID（仅GMS服务）、硬件序列号build_serial，具体字段因软硬件版本不同而存在差异）网络信息（运营商信息、WiFi信息、网络质量、网络信号强度、IP地址、MAC地址、网络的方式、类型和状态）；应用信息（用包名、运行中的进程信息、版本号、应用前后台状态、软件安装列表、应用运行列表信息）；传感器信息（线性加速度传感器、磁场传感器、旋转矢量传感器、加速度传感器、陀螺仪传感器）；位置信息（精确位置信息、粗略位置信息（WiFi列表、WLAN接入点（如SSID，BSSID）、基站））、广告的展示、点击及转化等交互数据、崩溃数据、性能数据。目的用于广告的加载和展示、广告投放效果优化，方式：系统信息获取接口。\n" +
            "\n" +
            "3、第三方SDK隐私政策链接\n" +
            "\n" +
            "(1) 友盟+SDK：https://www.umeng.com/page/policy\n" +
            "\n" +
            "(2) 微信分享与登录：https://weixin.qq.com/cgi-bin/readtemplate?lang=zh_CN&t=weixin_agreement&s=privacy\n" +
            "\n" +
            "(3) 腾讯开放平台/QQ：https://wiki.connect.qq.com/qq互联sdk隐私保护声明\n" +
            "\n" +
            "(4) Crasheye：http://docs-outside.console.testplus.cn/crasheye/privacy.html\n" +
            "\n" +
            "(5) 穿山甲广告：https://www.csjplatform.com/privacy/partner\n" +
            "\n" +
            "说明：部分第三方sdk（Retrofit+OkHttp、Glide）是全代码开放的，不涉及个人信息的收集，所以没有相关的隐私政策链接。下面附上他们的官方地址：\n" +
            "Retrofit+OkHttp：https://square.github.io/retrofit/\n" +
            "Glide：https://github.com/bumptech/glide\n" +
            "\n" +
            "4、如何使用您的信息\n" +
            "\n" +
            "(1) 我们会在需要使用到以上相关权限时，向您申请所需权限，得到您的授权后，我们将使用相关权限。\n" +
            "\n" +
            "(2) 当APP处于后台运行时，本app仍可能会访问您的存储信息等用于关卡、金币等数据的上传。\n" +
            "\n" +
            "5、个人信息相关\n" +
            "\n" +
            "(1) 个人信息存储期限：\n" +
            "    a. 在您使用我们app时，我们会一直保留您的个人信息。\n" +
            "    b. 当您成功注销之后（从提出注销申请到完成注销不会超过10个工作日），您的个人信息会从我们服务器删除。\n" +
            "    c. 当您一年不使用我们app，我们会默认您不再使用，也会将您的个人信息会从我们服务器删除。\n" +
            "    \n" +
            "(2) 更正个人信息途径：\n" +
            "    a. 您可以在app的“设置”页面进行个人昵称、头像、简介、性别和所属省市的更新。\n" +
            "    b. 必要时您也可以联系我们进行修改（联系方式参见“6、官方联系渠道”）。\n" +
            "\n" +
            "(3) 删除个人信息途径：\n" +
            "    a. 直接在app的“设置”页面进行注销。\n" +
            "    b. 必要时您也可以联系我们进行注销（联系方式参见“6、官方联系渠道”）。\n" +
            "    c. 当您成功注销之后（从提出注销申请到完成注销不会超过10个工作日），您的个人信息会从我们服务器删除。\n" +
            "    \n" +
            "(4) 投诉举报渠道：您可以直接联系我们进行投诉举报（联系方式参见“6、官方联系渠道”），其中投诉处理时间为15个工作日。\n" +
            "    \n" +
            "(5) 撤回同意收集个人信息的途径：如果您不小心同意了收集个人信息，但是又想撤销该授权，本app在“关于我们”页面提供了此操作。\n" +
            "\n" +
            "6、官方联系渠道：\n" +
            "如果您对您隐私信息有任何疑问都通过以下联系方式联系我们反映。\n" +
            "    QQ邮箱：100000000@mail.example或200000000@mail.example\n" +
            "    QQ号：100000000\n" +
            "\n" +
            "7、信息披露\n" +
            "\n" +
            "(1)本app不会将您的信息披露给不受信任的第三方。\n" +
            "\n" +
            "(2)根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；\n" +
            "\n" +
            "(3)如您出现违反中国有关法律、法规或者相关规则的情况，需要向第三方披露；\n" +
            "\n" +
            "8、信息存储和交换\n" +
            "\n" +
            "本app收集的有关您的信息和资料将妥善保存在本app，本app不会将您的信息披露给不受信任的第三方。\n" +
            "\n" +
            "9、信息安全\n" +
            "\n" +
            "在使用本app网络服务时，请您妥善保护自己的个人信息，如联系方式、地址、账号等，仅在必要且确保安全的情形下向他人提供。如您发现自己的个人信息泄密，请您立即联络本app客服，以便本app采取相应措施。\n" +
            "\n" +
            "10、隐私政策变更\n" +
            "\n" +
            "当我们收集使用个人信息的目的、方式、范围发生变化时，会通过app首页弹框向您告知我们最新的隐私政策规则，并提醒您阅读以便知晓其中的内容。\n" +
            "\n" +
            "11、公司信息\n" +
            "\n" +
            "公司名称: 示例工作室\n" +
            "公司联系方式：参见上方“6.官方联系渠道”";

    /**
     * The agreement body uses "&appName" markers and is only meant to be shown after
     * getUserAgreement or replaceAppPlaceholders has filled them; shown raw, the markers would
     * appear literally.
     */
    public static String userAgreementText = "    欢迎您使用《&appName》(以下简称“本app”)，请您在使用本app之前，请务必仔细阅读并理解《用户许可使用协议》（以下简称“本协议”）中规定的多项权利和限制。\n" +
            "\n" +
            "    我们一向尊重并会严格保护用户在使用本app时的合法权益（包括用户隐私、用户数据等）不受到任何侵犯。 \n" +
            "\n" +
            "    本协议（包括本文最后部分的隐私政策）是用户（包括通过各种合法途径获取到本app的自然人、法人或其他组织机构，以下简称“用户”或“您”）与我们之间针对本app相关事项最终的、完整的且排他的协议，并取代、合并之前的当事人之间关于上述事项的讨论和协议。\n" +
            "\n" +
            "    本协议将对用户使用本app的行为产生法律约束力，您已承诺和保证有权利和能力订立本协议。用户开始使用本app将视为已经接受本协议，请认真阅读并理解本协议中各种条款，包括免除和限制我们的免责条款和对用户的权利限制（未成年人审阅时应由法定监护人陪同），如果您不能接受本协议中的全部条款，请勿开始使用本app。\n" +
            "\n" +
            "我们如何搜集和使用您的信息：\n" +
            "    为给您带来更好的产品和服务体验，我们在持续努力改进我们的技术，随之我们可能会不时推出新的或优化后的功能（包括集成第三方工具），可能需要收集、使用新的个人信息或变更个人信息使用目的或方式。对此，我们将通过更新本政策、弹窗、页面提示等方式另行向您说明对应信息的收集目的、范围及使用方式，并为您提供自主选择同意的方式，且在征得您明示同意后收集、使用。\n" +
            "\n" +
            "    1 我们的产品和服务需要使用的信息\n" +
            "\n" +
            "    信息详情请查看隐私政策里面1.1 我们的产品和服务需要使用的信息\n" +
            "\n" +
            "    2 第三方SDK类服务商\n" +
            "\n" +
            "    详情请查看隐私政策里面1.2 第三方SDK类服务商\n" +
            "\n" +
            "    3 我们如何收集您的信息\n" +
            "\n" +
            "    (1) 我们会在需要使用到以上相关权限时，向您申请所需权限，得到您的授权后，我们将使用相关权限。\n" +
            "    (2) 当APP处于后台运行时，本app仍可能会访问您的存储信息等用于关卡、金币等数据的上传。\n" +
            "\n" +
            "    4 信息披露\n" +
            "\n" +
            "    (1)本app不会将您的信息披露给不受信任的第三方。\n" +
            "    (2)根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；\n" +
            "    (3)如您出现违反中国有关法律、法规或者相关规则的情况，需要向第三方披露；\n" +
            "\n" +
            "使用账户:\n" +
            "    您必须承诺和保证：您使用本app的行为必须合法。本app将会依据本协议“修改和终止”的规定保留或终止您的账户。您必须承诺对您的登录信息保密、不被其他人获取与使用，并且对您在本账户下的所有行为负责。您必须将任何有可能触犯法律的、未授权使用或怀疑为未授权使用的行为在第一时间通知本app。本app不对您因未能遵守上述要求而造成的损失承担法律责任。\n" +
            "\n" +
            "终端用户协议许可:\n" +
            "    依据本协议规定，本app将授予您以下不可转让的、非排他的许可：\n" +
            "    1.使用本app的权利；\n" +
            "    2.在您所有的网络通信设备、计算机设备和移动通信设备上下载、安装、使用本app的权利。\n" +
            "\n" +
            "限制性条款:\n" +
            "\n" +
            "    本协议对您的授权将受到以下限制：\n" +
            "    1. 您不得对本app进行任何形式的许可、出售、租赁、转让、发行或其他商业用途；\n" +
            "    2. 除非法律禁止此类限制，否则您不得对本app的任何部分或衍生产品进行修改、翻译、改编、合并、利用、分解、改造或反向编译、反向工程等；\n" +
            "    3. 您不得以创建相同或竞争服务为目的使用本app；\n" +
            "    4. 除非法律明文规定，否则您不得对本app的任何部分以任何形式或方法进行生产、复制、发行、出售、下载或显示等；\n" +
            "    5. 您不得删除或破坏包含在本app中的任何版权声明或其他所有权标记。\n" +
            "\n" +
            "版本:\n" +
            "    任何本app的更新版本或未来版本、更新或者其他变更将受到本协议约束。\n" +
            "\n" +
            "遵守法律:\n" +
            "    您同意遵守《中华人民共和国合同法》、《中华人民共和国著作权法》及其实施条例、《全国人民代表大会常务委员会关于维护互联网安全的决定》（“人大安全决定”）、《中华人民共和国保守国家秘密法》、《中华人民共和国电信条例》（“电信条例“）、《中华人民共和国计算机信息系统安全保护条例》、《中华人民共和国计算机信息网络国际联网管理暂行规定》及其实施办法、《计算机信息系统国际联网保密管理规定》、《互联网信息服务管理办法》、《计算机信息网络国际联网安全保护管理办法》、《互联网电子公告服务管理规定》（“电子公告规定”）等相关中国法律法规的任何及所有的规定，并对以任何方式使用您的密码和您的账号使用本服务的任何行为及其结果承担全部责任。如违反《人大安全决定》有可能构成犯罪，被追究刑事责任。《电子公告规定》则有明文规定，上网用户使用电子公告服务系统对所发布的信息负责。《电信条例》也强调，使用电信网络传输信息的内容及其后果由电信用户负责。在任何情况下，如果本网站有理由认为您的任何行为，包括但不限于您的任何言论和其它行为违反或可能违反上述法律和法规的任何规定，本网站可在任何时候不经任何事先通知终止向您提供服务。\n" +
            "\n" +
            "用户内容:\n" +
            "    1.用户内容是指该用户下载、发布或以其他方式使用本app时产生的所有内容（例如：您的信息、图片、音乐或其他内容）。\n" +
            "    2.您是您的用户内容唯一的责任人，您将承担因您的用户内容披露而导致的您或任何第三方被识别的风险。\n" +
            "    3.您已同意您的用户内容受到权利限制（详见“权利限制”）。\n" +
            "\n" +
            "权利限制:\n" +
            "    您已同意通过分享或其他方式使用本app中的相关服务，在使用过程中，您将承担因下述行为所造成的风险而产生的全部法律责任：\n" +
            "    1.破坏宪法所确定的基本原则的；\n" +
            "    2.危害国家安全、泄露国家秘密、颠覆国家政权、破坏国家统一的；\n" +
            "    3.损害国家荣誉和利益的；\n" +
            "    4.煽动民族仇恨、民族歧视，破坏民族团结的；\n" +
            "    5.破坏国家宗教政策，宣扬邪教和封建迷信的；\n" +
            "    6.散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；\n" +
            "    7.侮辱或者诽谤他人，侵害他人合法权益的；\n" +
            "    8.含有法律、行政法规禁止的其他内容的。\n" +
            "\n" +
            "    您已经同意不在本app从事下列行为：\n" +
            "    1.发布或分享电脑病毒、蠕虫、恶意代码、故意破坏或改变计算机系统或数据的软件；\n" +
            "    2.未授权的情况下，收集其他用户的信息或数据，例如电子邮箱地址等；\n" +
            "    3.用自动化的方式恶意使用本app，给服务器造成过度的负担或以其他方式干扰或损害网站服务器和网络链接；\n" +
            "    4.在未授权的情况下，尝试访问本app的服务器数据或通信数据；\n" +
            "    5.干扰、破坏本app其他用户的使用。\n" +
            "\n" +
            "修改和终止\n" +
            "\n" +
            "修改:\n" +
            "    本协议容许变更。如果本协议有任何实质性变更，我们将通过电子邮件来通知您。变更通知之后，继续使用本app则为您已知晓此类变更并同意条款约束；\n" +
            "    1、我们保留在任何时候无需通知而修改、保留或关闭本app任何服务之权利；\n" +
            "    2、您已同意我们无需因修改、保留或关闭本app任何服务之权利；\n" +
            "    3、您已同意我们无需因修改、保留或关闭本app任何服务的行为对您或第三方承担责任。\n" +
            "\n" +
            "终止:\n" +
            "    本协议自您接受之日起生效，在您使用本app的过程中持续有效，直至依据本协议终止；尽管有上述规定，如果您使用本app的时间早于您接受本协议的时间，您在此知晓并同意本协议于您接受本协议的时间，您在此知晓并同意本协议于您第一次使用本app时生效，除非依据本协议提前终止；我们可能会依据法律的规定，保留您使用本app或者本账户的权利；无论是否通知，我们将在任何时间以任何原因终止本协议，包括出于善意的相信您违反了我们可接受使用政策或本协议的其他规定；不受前款规定所限，如果用户侵犯第三人的版权且我们接到版权所有人或版权所有人的合法代理人的通知后，我们保留终止本协议的权利；一旦本协议终止，您使用本app的权利即告终止。您应当知晓您的产品终止意味着您的用户内容将从我们的活动数据库中删除。我们不因终止本协议对您承担任何责任，包括终止您的用户账户和删除您的用户内容。\n" +
            "\n" +
            "第三方:\n" +
            "    您已知晓或同意我们的部分服务时基于第三方的技术支持获得；您已知晓本协议是您在与我们之前签订，而非您与上述第三方之间签订。我们是基于本app所产生的内容、维护、支持服务、保证和由此产生的诉讼等事项的唯一责任人。您已同意遵守且授权给本app限制您有条件地使用本app的服务。\n" +
            "\n" +
            "第三方信息和服务:\n" +
            "    1.本app包含了第三方的部分信息和服务。我们不控制且不对第三方的信息和服务负责；\n" +
            "    2.我们仅为您使用方便的目的或为承诺和保证第三方的需要而提供此类信息和服务；\n" +
            "    3.用户需对使用第三方信息和服务产生的风险承担法律责任；\n" +
            "    4.当用户访问第三方信息和服务时，适用第三方的条款和政策。\n" +
            "\n" +
            "赔偿:\n" +
            "    您已同意无害地使用本app，避免因下述行为或相关行为遭受来第三方的任何投诉、诉讼、损失、损害、责任、成本和费用（包括律师费）：\n" +
            "    1.用户使用本app的行为；\n" +
            "    2.用户的用户内容；\n" +
            "    3.用户违反本协议的行为。\n" +
            "\n" +
            "我们保留专属抗辩权和请求赔偿的权利\n" +
            "    您已同意，除非获得我们书面同意，您不得在您与我们共同对第三方提起的诉讼中单方和解。我们将尽合理努力将此类诉讼、诉讼行为或进程通知您。在任何情况下，本app都不对您或任何第三方因本协议产生的任何间接性、后果性、惩罚性的、偶然的、特殊或惩罚性的损害赔偿承担责任。访问、使用本app所产生的损坏计算机系统或移动通讯设备数据的风险将由您个人承担。\n" +
            "\n" +
            "适用法律:\n" +
            "    本协议适用中华人民共和国法律；如果双方发生纠纷，应本着友好的圆柱协商解决；如协商不成，应向所在地的法院提起诉讼。\n" +
            "\n" +
            "独立性:\n" +
            "    本协议中的某些条款因故无法适用，则本协议的其他条款继续适用且无法适用的条款将会被修改，以便其能够依法适用。\n" +
            "\n" +
            "完整性:\n" +
            "    本协议（包括隐私政策）是您和本app之间关于本app相关事项的最终的、完整的、排他的协议，且取代和合并之前当事人关于此类事项（包括之前的最终用户许可、服务条款和隐私政策）的讨论和协议；每部分的题目只为阅读之便而无任何法律或合同义务；除非我们书面同意，您不得转让本协议所规定的权利义务。任何违反上述规定企图转让的行为均无效。";




    // Marks every http/https address, up to the end of its line, as a clickable link.
    public static SpannableString buildPolicyWithLinks() {
        // Placeholders are filled before the span string is built, so span offsets refer to the
        // final displayed text and not to the raw template.
        String content = replaceAppPlaceholders(privacyPolicyText);
        SpannableString spannableString = new SpannableString(content);
        try {
            // tempContent is always content with the part before lastIndex cut off, so an index
            // found in tempContent has to be shifted by lastIndex to become a position in
            // spannableString.
            String tempContent = content;
            int lastIndex = 0;
            // The loop ends when no address remains (the break below) or when lastIndex reaches
            // the end; an empty content skips it and returns an empty span string.
            while (!TextUtils.isEmpty(content) && lastIndex < content.length()) {
                tempContent = content.substring(lastIndex, content.length());
                int httpFirstIndex = tempContent.indexOf("http://");
                int httpsFirstIndex = tempContent.indexOf("https://");
                // A result of -1 means that pattern is absent, so the branches below pick
                // whichever pattern appears first among those present. For example, httpFirstIndex
                // = -1 and httpsFirstIndex = 40 give 40; 12 and 40 give 12.
                if (httpFirstIndex >= 0 || httpsFirstIndex >= 0) {
                    int firstIndex = -1;
                    if (httpFirstIndex < 0) {
                        firstIndex = httpsFirstIndex;
                    } else if (httpsFirstIndex < 0) {
                        firstIndex = httpFirstIndex;
                    } else {
                        firstIndex = Math.min(httpFirstIndex, httpsFirstIndex);
                    }
                    // The link runs from its scheme to the next line break, so any characters
                    // after the address on the same line become part of the span and of the URL.
                    // If no "\n" follows, lastIndexEnd is -1, the substring below throws, and the
                    // catch returns the spans already set.
                    int lastIndexEnd = tempContent.substring(firstIndex).indexOf("\n");
                    String link = tempContent.substring(firstIndex, firstIndex + lastIndexEnd);
                    // Converts firstIndex from a tempContent offset into a content offset; in the
                    // example lastIndex becomes 2 and endIndex becomes 10.
                    lastIndex += firstIndex;
                    int endIndex = lastIndex + link.length();
                    // URLSpan opens the link text itself as its target when tapped, so the span
                    // text and the target address are the same string.
                    URLSpan clickableSpan = new URLSpan(link);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the link;
                    // this matters only if the spannable is later edited.
                    spannableString.setSpan(clickableSpan, lastIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Moves past the link so that the next pass searches only the text after it;
                    // in the example lastIndex becomes 10, the rest is "\nb", no address is found,
                    // and the loop breaks.
                    lastIndex = link.length() + lastIndex;
                } else {
                    break;
                }

            }
        } catch (Exception e) {
            // A failure part-way keeps every span set before it, so the caller still gets the full
            // text with the links found so far.
            e.printStackTrace();
        }

        return spannableString;
    }


    /**
     * Performs the same two replacements as replaceAppPlaceholders on any given text, with the
     * same literal-marker and replacement-string rules. It also logs the text before the markers
     * are filled.
     */
    public static String fillAppName(String content) {
        String appName = (MyApplication.getAppContext() == null ? "伪渣题王争霸" : MyApplication.getAppContext().getResources().getString(R.string.app_name));

        // Logs the unfilled content, so the log shows the raw markers and not the final text.
        LogUtils.debug("getContent****preContent" + content);
        content = content.replaceAll("&appName", appName);
        content = content.replaceAll("&space", "　");
        return content;
    }


}
