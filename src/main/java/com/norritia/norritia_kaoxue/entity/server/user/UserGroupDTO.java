/*
 * Empty type with no fields or methods of its own.
 */
package com.norritia.norritia_kaoxue.entity.server.user;

public class UserGroupDTO {
}
