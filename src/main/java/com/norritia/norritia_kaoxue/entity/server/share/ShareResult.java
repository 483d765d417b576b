/*
 * Result type that adds no fields to RestResult.
 */
package com.norritia.norritia_kaoxue.entity.server.share;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class ShareResult extends RestResult {
}
