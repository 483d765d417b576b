package com.ixnevel.corelib.entity.data;

/**
 * description: 本实体为占位使用
 */
public class DataPlaceholderOne {
}
