package com.norritia.norritia_kaoxue.entity.server.lesson;

public class Type5Data {
}
