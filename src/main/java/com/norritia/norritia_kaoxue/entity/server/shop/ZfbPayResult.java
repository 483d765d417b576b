package com.norritia.norritia_kaoxue.entity.server.shop;

public class ZfbPayResult {
}
