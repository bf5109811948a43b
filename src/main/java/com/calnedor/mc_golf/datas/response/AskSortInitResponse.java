package com.calnedor.mc_golf.datas.response;

/**
 * 获取初始化信息
 */
public class AskSortInitResponse {
}
