/*
 * Result type that adds no fields to RestResult.
 */
package com.norritia.norritia_kaoxue.entity.server.ranklist;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class ClassRanklistResult extends RestResult {
}
