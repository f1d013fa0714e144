/*
 * Drives the login endpoint POST /oauth/callback-async.do through Spring contexts built by bare()
 * and app(), and reads the token from the reply's $.data field. Each test adds the settings of one
 * login route. Where a route needs a remote side, the test first starts a local ESB socket server
 * or employee-centre HTTP server. Tokens are checked by their user-number prefix, and a null data
 * field is what a refused login yields.
 */
package com.bellavia;

import com.cytetor.LoginInfo;
import com.cytetor.domain.UserInfo;
import com.cytetor.esb.server.ESBSocketServer;
import com.cytetor.oauth.lanxin.AesLanXinOAuthDecryptor;
import com.cytetor.oauth.lanxin.ILanXinOAuthDecryptor;
import com.cytetor.service.ILoginService;
import com.cytetor.storage.HelpIapUserStorageProxy;
import com.cytetor.storage.IUserStorage;
import com.cytetor.stub.EmployeeCentreServer;
import com.cytetor.stub.LanXinUserService;
import com.bellavia.config.HelpCrcbOAuthConfig;
import com.bellavia.controller.OAuthController;
import com.jayway.jsonpath.JsonPath;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.http.HttpMessageConvertersAutoConfiguration;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.sql.init.SqlInitializationAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.core.io.support.SpringFactoriesLoader;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.util.ClassUtils;
import org.springframework.util.DigestUtils;
import org.springframework.web.context.WebApplicationContext;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * Logs in through the real auto-configurations; the test gives what an application gives: the
 * login service (token "userNo/uuid") and the user storage (E001 and 13800000000 are u1 and u2).
 */
class OAuthControllerTest {
    /**
     * Sixteen ASCII characters give a 16-byte AES-128 key. The same value goes to encrypt, the
     * LanXin secret, the ESB handler and the employee-centre secret, so every side agrees.
     */
    static final String AES_KEY = "0123456789abcdef";

    /**
     * Builds a context without any login service; app() builds on it, and
     * nothingAppearsWithoutItsSettingsOrItsLoginService uses it to show the controller stays out.
     */
    static WebApplicationContextRunner bare() {
        ClassLoader loader = OAuthControllerTest.class.getClassLoader();
        // Keeps only the EnableAutoConfiguration names from spring.factories that start with
        // "com.". The project's own configurations load this way, while framework ones come only
        // from the explicit list below.
        Class<?>[] ours = SpringFactoriesLoader.loadFactoryNames(EnableAutoConfiguration.class, loader).stream()
                .filter(name -> name.startsWith("com.")).map(name -> ClassUtils.resolveClassName(name, loader)).toArray(Class<?>[]::new);
        // A unique datasource name per context keeps contexts run one after another from sharing
        // the same datasource name.
        return new WebApplicationContextRunner()
                .withPropertyValues("spring.datasource.generate-unique-name=true")
                .withConfiguration(AutoConfigurations.of(DataSourceAutoConfiguration.class, SqlInitializationAutoConfiguration.class,
                        WebMvcAutoConfiguration.class, HttpMessageConvertersAutoConfiguration.class, JacksonAutoConfiguration.class))
                .withConfiguration(AutoConfigurations.of(ours))
                .withBean(IUserStorage.class, () -> new IUserStorage() {
                    public UserInfo getByJobNumber(String jobNumber) {
                        // Only E001 is known; any other job number answers null.
                        return "E001".equals(jobNumber) ? new UserInfo("u1") : null;
                    }

                    public UserInfo getByPhone(String phone) {
                        return "13800000000".equals(phone) ? new UserInfo("u2") : null;
                    }
                });
    }

    static WebApplicationContextRunner app() {
        return bare().withBean(ILoginService.class, () -> userNo -> {
            LoginInfo info = new LoginInfo();
            info.setUserId(userNo);
            // The random UUID makes every issued token different, so two equal tokens can only
            // mean the first one was kept.
            info.setToken(userNo + "/" + UUID.randomUUID());
            return info;
        });
    }

    /**
     * Posts to the endpoint, the token key in the header when given; answers the data.
     */
    static String login(WebApplicationContext context, String tokenKey, String... params) throws Exception {
        MockHttpServletRequestBuilder request = post("/oauth/callback-async.do");
        // Parameters come as name, value pairs; an odd count makes params[i + 1] throw for the
        // last name.
        for (int i = 0; i < params.length; i += 2)
            request.param(params[i], params[i + 1]);
        // A null key sends no x-help-token header, as on a first login.
        if (tokenKey != null)
            request.header("x-help-token", tokenKey);
        // A new MockMvc is built per call, so only beans of the shared context carry anything from
        // one login to the next.
        String body = MockMvcBuilders.webAppContextSetup(context).build().perform(request).andReturn().getResponse().getContentAsString();
        // A null data field reads as null, which is what the refused-login assertions check for.
        return JsonPath.read(body, "$.data");
    }

    /**
     * Inverse of LanXinTool.decrypt: the same AES/ECB/PKCS5Padding transformation and key from
     * UTF-8 bytes, with Base64 output.
     */
    static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static int freePort() throws Exception {
        // Port 0 lets the system choose a free port. The socket closes on return, so the ESB
        // server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Builds the userId, clientId c1, signTime and sign parameters. signTime is now minus ageMs,
     * formatted yyyyMMddHHmmss in local time. sign is the upper-case hex MD5 of
     * "clientId=c1&signTime=<time>&userId=<id>&key=<key>", so with ageMs 0 the time is the current
     * second.
     */
    static String[] signed(String userId, long ageMs, String key) {
        String signTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - ageMs));
        String sign = DigestUtils.md5DigestAsHex(("clientId=c1&signTime=" + signTime + "&userId=" + userId + "&key=" + key)
                .getBytes(StandardCharsets.UTF_8)).toUpperCase();
        return new String[]{"userId", userId, "clientId", "c1", "signTime", signTime, "sign", sign};
    }

    @Test
    void localClientLogsInOnlyWithAFreshCorrectSign() {
        app().withPropertyValues("help.oauth.local.clients.c1=local-key").run(context -> {
            // A fresh request signed with c1's own key logs in as u1.
            assertThat(login(context, null, signed("E001", 0, "local-key"))).startsWith("u1/");
            // The same request signed with another key is refused.
            assertThat((String) login(context, null, signed("E001", 0, "other-key"))).isNull();
            // 1000 * 60 * 11 = 660000 ms makes the sign eleven minutes old, and the login is
            // refused even with the correct key.
            assertThat((String) login(context, null, signed("E001", 1000 * 60 * 11, "local-key"))).isNull();
        });
    }

    @Test
    void lanXinUserIsDecryptedWithTheSecretEvenWhenAnAppIdIsSet() {
        app().withPropertyValues("help.oauth.lanxin.secret=" + AES_KEY, "help.oauth.lanxin.app-id=app1").run(context -> {
            // With both the secret and app-id set, the AES decryptor is chosen over the ESB route.
            assertThat(context.getBean(ILanXinOAuthDecryptor.class)).isInstanceOf(AesLanXinOAuthDecryptor.class);
            assertThat(login(context, null, "userid", encrypt("E001", AES_KEY))).startsWith("u1/");
            assertThat(login(context, null, "phone", encrypt("13800000000", AES_KEY))).startsWith("u2/");
        });
    }

    @Test
    void lanXinUserIsDecryptedByTheEsbThroughADedicatedOrTheSharedClient() throws Exception {
        int port = freePort();
        // The handler gets the same key as encrypt, and the server is started by hand before any
        // context connects to it.
        ESBSocketServer esb = new ESBSocketServer(port, true, new LanXinUserService(AES_KEY));
        esb.start();
        try {
            // The first context uses the dedicated esb-ip and esb-port of the LanXin settings.
            app().withPropertyValues("help.oauth.lanxin.app-id=app1", "help.oauth.lanxin.esb-ip=127.0.0.1",
                    "help.oauth.lanxin.esb-port=" + port).run(context ->
                    assertThat(login(context, null, "userid", encrypt("E001", AES_KEY))).startsWith("u1/"));
            // The second context sets only the shared help.esb.ip and help.esb.port.
            // ESBClientAutoConfiguration turns these into the ESBSocketClient that the LanXin
            // route then uses.
            app().withPropertyValues("help.oauth.lanxin.app-id=app1", "help.esb.ip=127.0.0.1", "help.esb.port=" + port)
                    .run(context -> assertThat(login(context, null, "phone", encrypt("13800000000", AES_KEY))).startsWith("u2/"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            esb.stop();
        }
    }

    @Test
    void employeeCentreUserIsResolvedByCodeOrOfflineEncryptAndBoundIdsWin() throws Exception {
        // By the assertions below, code c-bound leads to E002, which is bound to u9. Code c-free
        // leads to E001, which has no binding and is found through the storage as u1.
        Properties data = new Properties();
        data.setProperty("code.c-bound", "E002");
        data.setProperty("bind.E002", "u9");
        data.setProperty("code.c-free", "E001");
        // Port 0 lets the server pick its own port, read back on the next line.
        HttpServer server = EmployeeCentreServer.start(0, data);
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        WebApplicationContextRunner crcb = app().withPropertyValues("help.oauth.crcb.server-url=" + url,
                "help.oauth.crcb.client-id=cli", "help.oauth.crcb.secret=" + AES_KEY);
        try {
            crcb.run(context -> {
                assertThat(login(context, null, "code", "c-bound")).startsWith("u9/");
                assertThat(login(context, null, "code", "c-free")).startsWith("u1/");
                // oauthUser maps the bound user u9 back to its employee number E002.
                assertThat(context.getBean(HelpCrcbOAuthClientProxy.class).oauthUser("u9")).isEqualTo("E002");
            });
            // With a HelpIapUserStorageProxy bean present, the same code logs in under E001 itself
            // rather than the storage's u1.
            crcb.withBean(HelpIapUserStorageProxy.class).run(context ->
                    assertThat(login(context, null, "code", "c-free")).startsWith("E001/"));
            // Offline mode takes the encrypt parameter, encrypted with the shared secret, instead
            // of a code, and oauthUser then answers null for u9.
            crcb.withPropertyValues("help.oauth.crcb.offline=true").run(context -> {
                assertThat(login(context, null, "encrypt", encrypt("E001,", AES_KEY))).startsWith("u1/");
                assertThat(context.getBean(HelpCrcbOAuthClientProxy.class).oauthUser("u9")).isNull();
            });
        } finally {
            // A delay of 0 stops the server at once.
            server.stop(0);
        }
        // With the server stopped, oauthUser("u9") answers null instead of throwing.
        crcb.run(context -> assertThat(context.getBean(HelpCrcbOAuthClientProxy.class).oauthUser("u9")).isNull());
    }

    @Test
    void aSecondLoginKeepsTheTokenOfTheSameUserOnly() {
        app().withPropertyValues("help.oauth.lanxin.secret=" + AES_KEY).run(context -> {
            String first = login(context, null, "userid", encrypt("E001", AES_KEY));
            // Passing the first token as x-help-token for the same user gives back that token
            // unchanged.
            assertThat((String) login(context, first, "userid", encrypt("E001", AES_KEY))).isEqualTo(first);
            // The same header with another user's login yields a new u2 token.
            String other = login(context, first, "phone", encrypt("13800000000", AES_KEY));
            assertThat(other).startsWith("u2/").isNotEqualTo(first);
        });
    }

    @Test
    void nothingAppearsWithoutItsSettingsOrItsLoginService() {
        // Without help.oauth.crcb settings no HelpCrcbOAuthConfig bean exists, yet the controller
        // still appears once.
        app().run(context -> assertThat(context).doesNotHaveBean(HelpCrcbOAuthConfig.class).hasSingleBean(OAuthController.class));
        // Without a login service the controller is not created.
        bare().run(context -> assertThat(context).doesNotHaveBean(OAuthController.class));
    }
}
