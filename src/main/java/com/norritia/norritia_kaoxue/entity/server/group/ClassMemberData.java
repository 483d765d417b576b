package com.norritia.norritia_kaoxue.entity.server.group;

public class ClassMemberData {
}
