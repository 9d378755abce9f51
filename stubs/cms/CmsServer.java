/*
 * Each instance sets the process-wide proxy properties when it is built, so the most recently
 * started server receives every plain http request. stop() frees the port but leaves those
 * properties set. The stored flags live only in memory, so a new instance starts with none.
 */
package cms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

/**
 * CMS 대체 서버: 앱의 Constant URL이 가리키는 CMS 호스트는 쓸 수 없어, 테스트와 RunApp이 127.0.0.1에 띄운다.
 * JVM의 http.proxyHost/http.proxyPort가 앱의 고정 호스트를 이 서버로 보낸다.
 * GET /api/app?app_id=N : stubs/app_N.json 의 앱 설정, POST /api/app_proc/app_alarm : 기기별 알림 YN 저장.
 */
public class CmsServer
{
    private final HttpServer server;
    private final HashMap<String, String> fcmYnMap = new HashMap<>();      // 기기별 알림 YN

    public CmsServer() throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/app", this::app);
        server.createContext("/api/app_proc/app_alarm", this::alarm);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop()
    {
        server.stop(0);
    }

    public synchronized String getFcmYn(String deviceId)
    {
        return fcmYnMap.get(deviceId);
    }

    private void app(HttpExchange exchange) throws IOException
    {
        Path config = config(parse(exchange.getRequestURI().getRawQuery()).get("app_id"));
        if (config == null)
            answer(exchange, "{\"result\":\"NO\",\"message\":\"등록되지 않은 앱입니다.\"}");
        else
            answer(exchange, "{\"result\":\"OK\",\"data\":" + Files.readString(config) + "}");
    }

    private synchronized void alarm(HttpExchange exchange) throws IOException
    {
        HashMap<String, String> parameter = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String deviceId = parameter.get("device_id");
        String fcmYn = parameter.get("fcm_YN");
        if (!exchange.getRequestMethod().equals("POST") || !"UPDATE".equals(parameter.get("type")) || config(parameter.get("app_id")) == null
                || deviceId == null || deviceId.isEmpty() || !("Y".equals(fcmYn) || "N".equals(fcmYn)))
        {
            answer(exchange, "{\"result\":\"NO\",\"message\":\"잘못된 요청입니다.\"}");
            return;
        }
        fcmYnMap.put(deviceId, fcmYn);
        answer(exchange, "{\"result\":\"OK\",\"fcm_YN\":\"" + fcmYn + "\",\"message\":\"\"}");
    }

    private static Path config(String appId)
    {
        Path path = Paths.get("stubs", "app_" + appId + ".json");
        return appId != null && appId.matches("\\d+") && Files.exists(path) ? path : null;
    }

    private static HashMap<String, String> parse(String query)
    {
        HashMap<String, String> parameter = new HashMap<>();
        if (query != null && !query.isEmpty())
        {
            for (String pair : query.split("&"))
            {
                String[] keyValue = pair.split("=", 2);
                parameter.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return parameter;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException
    {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream outputStream = exchange.getResponseBody())
        {
            outputStream.write(body);
        }
    }
}
