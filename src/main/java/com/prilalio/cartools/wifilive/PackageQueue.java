/*
 * Holds a FIFO of byte-array messages in one static list shared by all instances. Pushes append,
 * and takes remove from the front, each under a lock on that list.
 */
package com.prilalio.cartools.wifilive;

import java.util.ArrayList;
import java.util.List;

public class PackageQueue
{
	//消息队列
	private static List<byte[]> queue = new ArrayList<byte[]>();
	
	//获取列表
	public static List<byte[]> getQueue()
	{
		return queue;
	}

	//设置列表
	public static void setQueue(List<byte[]> queue)
	{
		PackageQueue.queue = queue;
	}
	//添加消息
	public void pushMsgs(byte[] msg)
	{
		synchronized(queue)
		{
			queue.add(msg);
		}
	}
	//获取消息
	public byte[] takeMsgs()
	{
		synchronized(queue)
		{
			List<byte[]> queue = PackageQueue.queue;
			byte[] package_ = null;
			// Returns null when empty, so callers must check before use.
			if(queue == null || queue.size() <= 0)
			{
				return null;
			}
			package_ = PackageQueue.queue.get(0);
			PackageQueue.queue.remove(0);
			return package_;
		}
	}
	//清空
	public int clear()
	{
		synchronized(queue)
		{
			PackageQueue.queue.clear();
		}
		return 0;
	}
}
