package com.privovo.ddm;

// 游戏服务器设置
public class Config {

    //游戏页面地址，查询参数已开始
    public static final String Url = "http://localhost:8080/index.html?";
}
