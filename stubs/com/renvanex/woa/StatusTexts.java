// Stand-in for the sign-in SDK's status texts (com.renvanex.woa.StatusTexts): the text of every code
// that OpenAPI and the stand-in's tasks answer with.
package com.renvanex.woa;

import java.util.HashMap;
import java.util.Map;

public class StatusTexts
{
  public static final Map<Integer, String> STATUS_TEXTS = new HashMap<Integer, String>();

  static {
    STATUS_TEXTS.put(0, "成功");
    STATUS_TEXTS.put(-10801023, "参数错误");
    STATUS_TEXTS.put(-10801099, "SDK尚未初始化完成");
    STATUS_TEXTS.put(-10801101, "帐号不存在");
    STATUS_TEXTS.put(-10801102, "帐号已存在");
    STATUS_TEXTS.put(-10801103, "密码错误");
    STATUS_TEXTS.put(-10801104, "本地没有保存的帐号");
    STATUS_TEXTS.put(-10801105, "验证码错误或已失效");
    STATUS_TEXTS.put(-10801106, "尚未登录或登录已失效");
    STATUS_TEXTS.put(-10801107, "手机号格式错误");
    STATUS_TEXTS.put(-10801108, "没有可以自动登录的帐号");
    STATUS_TEXTS.put(-10801109, "帐号或密码格式错误");
    STATUS_TEXTS.put(-10801110, "身份证号码错误");
    STATUS_TEXTS.put(-10801303, "没有可用的SIM卡网络");
    STATUS_TEXTS.put(-10801304, "无法取得本机号码");
    STATUS_TEXTS.put(-10801309, "移动网络下取不到运营商");
    STATUS_TEXTS.put(-10801320, "请输入手机号登录");
    STATUS_TEXTS.put(-10801810, "客户端未安装");
    STATUS_TEXTS.put(-10801820, "客户端拉起失败");
  }
}
