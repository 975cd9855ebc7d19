package com.zalnofen.dreammarket.packages;

import org.androidannotations.api.BackgroundExecutor;

class GuardedRunnable extends BackgroundExecutor.Task{    
final HandlerLoginHelper owner;

  GuardedRunnable(HandlerLoginHelper owner, String text, int number, String extraText)
  {
    super(text, number, extraText);
    this.owner=owner;
  }
  @Override
  public void execute()
  {
	try { 
		    HandlerLoginHelper.dispatchDoLogin(owner);
		   }catch (Throwable __caught) 
         {
            // 交给默认的未捕获异常处理器
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), __caught);
         }
  }
}
