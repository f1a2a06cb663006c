/*
 * Opens a TCP connection with Netty and blocks the calling thread for as long as that connection
 * lasts. Each message is sent as UTF-8 text behind a 4-byte length. connect builds a new event
 * loop group and bootstrap, puts the shared renveTixHandler last in the pipeline, and waits first
 * for the connect and then for the channel to close. A failure is mapped to a NettyLife code and
 * reported to the handler and to the listener. However connect ends, it shuts the group down,
 * calls NettyLife.runFinish, replaces the handler through buildSelfFromPre and calls the runFinish
 * hook.
 */
package com.zenlara.renvetix.netty;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ConnectTimeoutException;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.util.CharsetUtil;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class NettyClient {
	protected String HOST;// netty server ip
	protected int PORT;// netty server 端口
	protected String tag;
	// 设置日志打印
	public static boolean PRINT_HANDLER_LOG = false;
	
	public static boolean TIME_OUT = false;

	
	/**
	 * renveTixHandler is always null on entry, because field initializers run first, so every
	 * client builds its own handler.
	 */
	protected NettyClient(String json, String tag) {
		this.tag = tag;
		NLog.e(this.tag, "NettyClient 0");
		if (renveTixHandler == null) {
			NLog.e(this.tag, "NettyClient 1");
			renveTixHandler = new RenveTixChannelInBoundHandler();
			renveTixHandler.initExecutor();
			// The constructor's first argument is handed to the handler as its encode type.
			renveTixHandler.setEncodeType(json);
		}
		renveTixHandler.setTag(tag);
		renveTixHandler.setNettyClient(this);
	}
	
	/**
	 * Only logs and returns null; the pipeline uses the renveTixHandler field.
	 */
	protected RenveTixChannelInBoundHandler getChannelInBoundHandler(){
		NLog.e(tag, "getChannelInBoundHandler");
		return null;
	};

	protected NettyClient(String json) {
		this(json, NettyClient.class.getSimpleName());
	}

	/**
	 * connectFinish replaces this after every connect, so the next connect's pipeline gets the
	 * replacement.
	 */
	protected RenveTixChannelInBoundHandler renveTixHandler = null;

	private Bootstrap mBootstrap;
	private NioSocketChannel nioSocketChannel;
	private EventLoopGroup workGroup;
	private volatile NettyLife nettyLife;

	

	protected volatile boolean run;

	/**
	 * Unlike the two-argument constructor, this sets neither an encode type nor a tag; tag is
	 * still null when it is logged.
	 */
	protected NettyClient() {
		NLog.e(tag, "NettyClient 0");
		if (renveTixHandler == null) {
			NLog.e(tag, "NettyClient 1");
			renveTixHandler = new RenveTixChannelInBoundHandler();
			renveTixHandler.initExecutor();
		}
		renveTixHandler.setNettyClient(this);
	}

	public void connect() throws Exception {
		NLog.e(tag, "netty run start");
		// Stays true while this call is in progress; connectFinish sets it back to false.
		run = true;
		// A new group per call is needed because the finally block shuts down the previous one.
		workGroup = new NioEventLoopGroup();
		try {
			mBootstrap = new Bootstrap();
			mBootstrap.group(workGroup);
			mBootstrap.channel(NioSocketChannel.class);
			// Disables Nagle's algorithm so short messages are sent without waiting.
			mBootstrap.option(ChannelOption.TCP_NODELAY, true);
			mBootstrap.handler(new ChannelInitializer<SocketChannel>() {
				@Override
				protected void initChannel(SocketChannel ch) throws Exception {
					ChannelPipeline pipeline = ch.pipeline();
					 if (PRINT_HANDLER_LOG){
					 pipeline.addLast("logging", new LoggingHandler(LogLevel.INFO));
					 }
					// Reads a 4-byte length, then strips those 4 bytes. For example, bytes 00 00
					// 00 02 'h' 'i' arrive as the 2-byte body "hi". failFast rejects an oversized
					// frame as soon as its length is read.
					pipeline.addLast("frameDecoder", new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 0, 4,
							true));
					// Writes the body length, not counting the prefix itself, so "hi" goes out as
					// 00 00 00 02 'h' 'i'.
					pipeline.addLast("frameEncoder", new LengthFieldPrepender(4, false));
					pipeline.addLast("decoder", new StringDecoder(CharsetUtil.UTF_8));
					pipeline.addLast("encoder", new StringEncoder(CharsetUtil.UTF_8));
					// Placed last: inbound it receives decoded Strings, and its outbound Strings
					// pass through the encoder and then the length prepender.
					pipeline.addLast(renveTixHandler);
				}
			});

			mBootstrap.option(ChannelOption.SO_REUSEADDR, true);
			NLog.e(tag, "host:"+HOST+" port:"+PORT);
			// A failed lookup falls into the catch with type -1.
			addr = InetAddress.getByName(HOST);
			ChannelFuture channelFuture = mBootstrap.connect(addr, PORT);
			channelFuture.addListener(new MyChannelFutureListener());
			// sync throws if the connect fails, which skips straight to the catch.
			nioSocketChannel = (NioSocketChannel) channelFuture.sync().channel();
			// Blocks until the channel closes, either by remote close or by the group shutting
			// down in disconnect.
			nioSocketChannel.closeFuture().sync();// netty 断联常住代码
			NLog.e(tag, "netty run end");
		} catch (final Exception e) {
			int type = 0;
			// "Connection refused" maps to EXCEPTION_REFUSED (0), connect timeouts map to
			// EXCEPTION_TIME_OUT (1), and anything else maps to -1.
			if (e.getLocalizedMessage().toString().contains("Connection refused")) {
				type = NettyLife.EXCEPTION_REFUSED;
			} else if (e instanceof TimeoutException || e instanceof ConnectTimeoutException) {
				type = NettyLife.EXCEPTION_TIME_OUT;
				NLog.e(tag, "netty exception TimeoutException!");
			} else {
				type = -1;
			}
			// The handler is told first, then the NettyLife listener if one is set.
			renveTixHandler.exceptionThrow(type, e.getMessage());
			if (nettyLife != null) {
				nettyLife.exception(type);
			}
			NLog.e(tag, "netty exception!", e);
		} finally {
			workGroup.shutdownGracefully();
			if (nettyLife != null) {
				NLog.e(tag, "netty run finally");
				nettyLife.runFinish();
			}else{
				NLog.e(tag, "netty run finally 1");
			}
			// Runs last, after the listener's runFinish, so the handler is swapped even when a
			// listener's retry is in progress.
			connectFinish();
		}
		NLog.e(tag, "netty run finish");
		
	}
	

	private void connectFinish() {
		run = false;
		synchronized (this) {
			// Synchronized on this client so the handler reference is swapped under one lock.
			renveTixHandler = renveTixHandler.buildSelfFromPre();
		}
		// Subclass hook; MyNettyClient leaves it empty.
		runFinish();
	}

	protected void reconnect() {
		NLog.e(tag, "reconnect start");
		// isConnected only becomes true after a successful connect listener and is cleared by
		// disconnect.
		if (!isConnected) {
			NLog.e(tag, "connect is break!");
			return;
		}
		try {
			// Reuses the bootstrap and address from the last connect, so connect must have run
			// first.
			ChannelFuture connect = mBootstrap.connect(addr, PORT);
			connect.sync().channel();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		NLog.e(tag, "reconnect end");
	}

	protected void disconnect() {
		if (workGroup != null) {
			workGroup.shutdownGracefully();
		}
		isConnected = false;
	}

	private boolean isConnected = false;

	private InetAddress addr;

	private class MyChannelFutureListener implements ChannelFutureListener {

		@Override
		public void operationComplete(ChannelFuture future) throws Exception {
			if (!future.isSuccess()) {
				NLog.e(tag, "operationComplete failed");
				// A failed attempt schedules another one 1 second later on the same event loop,
				// with a new listener that can schedule again.
				future.channel().eventLoop().schedule(new Runnable() {

					@Override
					public void run() {
						try {
							NLog.e(tag, "重新链接...");
							ChannelFuture channelFuture = mBootstrap.connect(addr, PORT);
							channelFuture.addListener(new MyChannelFutureListener());
							nioSocketChannel = (NioSocketChannel) channelFuture.sync().channel();
							NLog.e(tag, "重新链接... end");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 1, TimeUnit.SECONDS);
			} else {
				NLog.e(tag, "operationComplete success!");
				isConnected = true;
			}
		}
	}

	public void setNettyLife(NettyLife nettyLife) {
		this.nettyLife = nettyLife;
		// Forwarded so the handler reports to the same listener.
		renveTixHandler.setNettyLife(nettyLife);
	}

	protected void runFinish() {
	}

}
