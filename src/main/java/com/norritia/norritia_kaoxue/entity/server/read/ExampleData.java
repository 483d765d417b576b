/*
 * Empty type, used as the element type of ReadWordData's examples list.
 */
package com.norritia.norritia_kaoxue.entity.server.read;

public class ExampleData {
}
