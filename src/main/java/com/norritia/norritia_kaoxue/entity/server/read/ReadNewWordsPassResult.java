/*
 * Result type that adds no fields to RestResult.
 */
package com.norritia.norritia_kaoxue.entity.server.read;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class ReadNewWordsPassResult extends RestResult {
}
