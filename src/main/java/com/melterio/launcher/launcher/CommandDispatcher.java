/*
 * Routes broadcasts to ActionEntry subscribers through one receiver. register adds each new
 * entry's action name to a single shared IntentFilter and registers the receiver again with the
 * grown filter, so one registration covers every subscribed action. onReceive handles the
 * screen-index action itself: it sets the workspace page and starts the launcher activity carrying
 * that index. Any other action goes to each subscriber whose name equals it. dispose empties the
 * list and unregisters.
 */
package com.melterio.launcher.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welrovan.workspace.ActionEntry;

import java.util.concurrent.ConcurrentLinkedQueue;

/*
 * 
 * 广播管理
 *  
 */
public class CommandDispatcher 
	extends BroadcastReceiver 
{
	// Context
	private Context context;
	// 广播意图过滤器
	private IntentFilter filter;
	// 订阅列表
	@SuppressWarnings("rawtypes")
	private ConcurrentLinkedQueue subscribers;

	// 构造方法
	public CommandDispatcher()
	{
	}
	
	// 构造方法
	@SuppressWarnings("rawtypes")
	public CommandDispatcher(Context context)
	{
		// Only this constructor sets the context, filter and list that register, onReceive and
		// dispose rely on.
		this.context = context;
		// 初始化过滤器
		filter = new IntentFilter();
		// 初始化订阅列表
		this.subscribers = new ConcurrentLinkedQueue();
	}

	// 登记广播
	@SuppressWarnings("unchecked")
	public boolean register(ActionEntry actionEntry) 
	{
	    // Returns true only for a non-null entry that is not already subscribed; a duplicate
	    // changes neither the filter nor the registration.
	    boolean result = false;
	 
	    // 起动广播
	    if (actionEntry != null && !subscribers.contains(actionEntry)) 
	    {
	        // 广播加入广播订阅列表
	        subscribers.add(actionEntry);
	        // 动作对象中获取动作名
	        filter.addAction(actionEntry.getName());
	        // Unregistering first lets the grown filter replace the old registration; on the first
	        // call nothing is registered yet, and the exception that throws is ignored.
	        try
	        {
	        	// 注销原有广播
	            context.unregisterReceiver(this);
	        }
	        // 广播取消
	        catch (Exception ignored) {}
	        // 注册广播
	        context.registerReceiver(this, filter);
	        result = true;
	    }

	    // 返回广播处理结果
	    return result;
	}

	// 接收广播
	@SuppressWarnings("rawtypes")
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// 切换屏幕索引广播
		if("com.smartimanos.launcher.ACTION_SCREEN_INDEX".equals(intent.getAction()))
		{
			// 设置活动页索引
			com.welrovan.workspace.WorkspaceController.setCurrentPage(intent.getIntExtra("current_screen_index", 0));
			
			// 设定主页类名
			ComponentName localComponentName = new ComponentName("com.melterio.launcher", "com.melterio.launcher.XLauncher");
			// 创建启动意图
			Intent localIntent = new Intent();
			// 设定主类名
			localIntent.setComponent(localComponentName);
			// The page index goes along, so the launcher shows that page.
			localIntent.putExtra("current_screen_index", intent.getIntExtra("current_screen_index", 0));
			// 设定标志
			localIntent.setFlags(268435456);
			// 执行打开主页
			context.startActivity(localIntent);
		}
		else
		{	
			// An exception from any handler ends the loop, so later subscribers for the same
			// action are skipped for that broadcast.
			try 
			{
				// 遍历订阅者
				for(Object object : subscribers)
				{
					ActionEntry actionEntry = (ActionEntry)object;
					// 动作名符合要求
					if(intent.getAction().equals(actionEntry.getName()))
					{
						// 调用动作处理器
						actionEntry.getHandler().handle(actionEntry);
					}
				}

			// 捕获异常
			} catch(Exception ex) 
			{
				// 异常信息打印
				ex.printStackTrace();
			}
		}
	}

	// 释放资源
	@SuppressWarnings("rawtypes")
	public void dispose()
	{
		// 订阅列表处理
		if(subscribers != null)
			subscribers.clear();
		// 过滤器清除
		filter = null;
		// 广播取消
		context.unregisterReceiver(this);
	}
}
