/*
 * Server result type that adds no fields to RestResult.
 */
package com.norritia.norritia_kaoxue.game.levelTest.entity;

import com.norritia.norritia_kaoxue.entity.server.RestResult;

public class InvestigateResult extends RestResult {

}
