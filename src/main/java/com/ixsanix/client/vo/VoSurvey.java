package com.ixsanix.client.vo;

import java.io.Serializable;

/**
 * One survey answer of a user (VoUser.surveyList); nothing reads its contents.
 */
public class VoSurvey implements Serializable {
}
