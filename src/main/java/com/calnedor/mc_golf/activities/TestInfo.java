package com.calnedor.mc_golf.activities;

import com.calnedor.mc_golf.networks.bean.result.LoginResult;

/**
 * login_info of the API test answer: the same fields as a login's.
 */
public class TestInfo extends LoginResult.LoginInfo {
}
