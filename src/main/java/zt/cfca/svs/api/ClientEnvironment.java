/*
 * Holds the server port and connect timeout that every request uses. They start at 8000 and 3000,
 * and initClientEnvironment overwrites them from a resource bundle.
 */
package zt.cfca.svs.api;

import java.util.ResourceBundle;

/**
 * 连接端口 <br>
 * 连接超时时间 <br>
 */

public class ClientEnvironment {

    public static int port = 8000;
        public static int connectTimeout = 3000;

    public static void initClientEnvironment(String configPath) throws Exception {
        System.out.println("连接客户端配置文件路径：" + configPath);
        ResourceBundle resourceBundle = ResourceBundle.getBundle(configPath);

        // A missing key or a non-numeric value throws; port is assigned before connectTimeout, so
        // a bad timeout key still leaves the new port in place.
        port = Integer.parseInt(resourceBundle.getString("port").trim());
        connectTimeout = Integer.parseInt(resourceBundle
                .getString("connectTimeout").trim());

    }

}
