/*
 * Background task that runs the helper's login step and passes any Throwable it throws to the
 * default uncaught-exception handler instead of letting it leave execute.
 */
package com.zalnofen.dreammarket.packages;

import org.androidannotations.api.BackgroundExecutor;

class LoginTask extends BackgroundExecutor.Task{    
final HandlerLoginHelper owner;

  LoginTask(HandlerLoginHelper owner, String id, int delay, String serial)
  {
    super(id, delay, serial);
    this.owner=owner;
  }
  @Override
  public void execute()
  {
	try { 
		    HandlerLoginHelper.runDoLogin(owner);
		   }catch (Throwable throwable) 
         {
            // 交给默认的未捕获异常处理器
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
         }
  }
}
