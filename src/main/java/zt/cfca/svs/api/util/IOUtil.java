/*
 * Opens client sockets and carries length-prefixed frames. sendLengthValue writes a 4-byte
 * big-endian length and then the bytes. readLengthValue reads that length and then exactly that
 * many bytes.
 */
package zt.cfca.svs.api.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 与服务器通讯相关的方法类
 * 报文的格式：4字节的报文长度（高位在前），其后为报文内容
 */
public class IOUtil
{
	/**
	 * 在超时时间内与服务器建立socket连接，连接不上返回null
	 */
	public static Socket createNewSocket(String ip, int port, int timeout)
	{
		Socket socket = new Socket();
		try
		{
			socket.connect(new InetSocketAddress(ip, port), timeout);
			return socket;
		}
		catch (Exception e)
		{
			try
			{
				socket.close();
			}
			catch (Exception ex)
			{
			}
			return null;
		}
	}

	/**
	 * 写出报文长度和报文内容
	 */
	public static void sendLengthValue(OutputStream out, byte[] value) throws Exception
	{
		DataOutputStream dos = new DataOutputStream(out);
		dos.writeInt(value.length);
		dos.write(value);
		dos.flush();
	}

	/**
	 * 读取报文长度和整个报文内容
	 */
	public static byte[] readLengthValue(InputStream in) throws Exception
	{
		DataInputStream dis = new DataInputStream(in);
		// A negative length throws NegativeArraySizeException here, and a stream that ends before
		// the whole body arrives makes readFully throw EOFException.
		byte[] value = new byte[dis.readInt()];
		dis.readFully(value);
		return value;
	}
}
