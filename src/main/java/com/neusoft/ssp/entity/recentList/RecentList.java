/*
 * Empty recent-list type with no fields or methods of its own.
 */
package com.neusoft.ssp.entity.recentList;

public class RecentList {

}
