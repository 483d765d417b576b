/*
 * Adds nothing to the wordLlk WordDTO; it only makes that type available under this package name.
 */
package com.norritia.norritia_kaoxue.entity.server.user;

public class WordDTO extends com.norritia.norritia_kaoxue.entity.server.wordLlk.WordDTO {
}
