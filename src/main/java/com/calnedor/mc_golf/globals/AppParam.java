package com.calnedor.mc_golf.globals;

public class AppParam {
    public final static String GOLF_API_URL = "http://m.fairway.example/";
}
