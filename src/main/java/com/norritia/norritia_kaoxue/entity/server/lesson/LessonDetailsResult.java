/*
 * Result type that adds nothing to RestResult.
 */
package com.norritia.norritia_kaoxue.entity.server.lesson;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class LessonDetailsResult extends RestResult {
}
