/*
 * Decides whether an activity class, given by name, is on a fixed list of classes that need login;
 * one lazily created instance holds the list.
 */
package com.aj.frame.app;

import com.aj.module.myroute.MyRouteList;
import com.aj.module.traffic.ridersnews.Traf_RidNews;

import java.util.ArrayList;

public class Visitor {
  private ArrayList<Class> needToLoginActivities;
	
  private static Visitor visitor;
	
  private Visitor(){
    needToLoginActivities = new ArrayList<Class>();
    needToLoginActivities.add(Traf_RidNews.class);
    needToLoginActivities.add(MyRouteList.class);
  }

  /**
   * The name must equal Class.getName(), the fully qualified name, so a simple class name never
   * matches and any unlisted name returns false.
   */
  public static boolean canClassLogin(String claName){
    boolean canLogin = false;
    if(visitor == null)visitor = new Visitor();
    for (Class cla : visitor.needToLoginActivities) {
      if(cla.getName().equals(claName)){
        canLogin = true;
        break;
      }
    }
    return canLogin;
  }
}
