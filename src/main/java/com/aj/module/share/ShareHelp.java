/*
 * Empty public class that declares no members.
 */
package com.aj.module.share;

public class ShareHelp {
}
