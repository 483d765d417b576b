/*
 * Empty type; it declares no fields or methods.
 */
package com.norritia.norritia_kaoxue.entity.server.secretmsg;

public class UserDTO {
}
