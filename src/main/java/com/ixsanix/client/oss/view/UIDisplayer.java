package com.ixsanix.client.oss.view;

/**
 * What shows an upload's progress and result on a screen, handed to {@link com.ixsanix.client.oss.service.OssService}.
 * The screens pass none (null) and report through the OssService callbacks instead, so it has no members.
 */
public class UIDisplayer {
}
