package com.umeng.update;

/**
 * Stand-in for the update-check answer of the umeng SDK, which is not available to this build.
 * Only used as a type; the stand-in never has an update to describe.
 */
public class UpdateResponse {
}
