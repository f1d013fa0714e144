/*
 * Checks the servlet token components when no Redisson client exists: the request-scoped token
 * context, the local storage fallback and the MDC filter. Each simulated request binds a mock
 * request to RequestContextHolder before the scoped ITokenContext is fetched. The binding is reset
 * after every test, so one test's request cannot reach the next.
 */
package com.cytetor.autoconfig;

import com.cytetor.ITokenContext;
import com.cytetor.LoginInfo;
import com.cytetor.filter.HelpTokenMDCFilter;
import com.bellavia.storage.ITokenStorege;
import com.bellavia.storage.LocalTokenStorage;

import java.util.UUID;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.slf4j.MDC;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import static org.assertj.core.api.Assertions.assertThat;

class HelpWebAutoConfigurationTest {
    /**
     * No RedissonClient bean is registered, so the Redisson configuration stays off and the local
     * storage is used.
     */
    private final WebApplicationContextRunner runner = new WebApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(HelpRedissonTokenStorageAutoConfiguration.class, HelpWebAutoConfiguration.class));

    @AfterEach
    void clearRequest() {
        RequestContextHolder.resetRequestAttributes();
    }

    @SuppressWarnings("unchecked")
    static ITokenContext<LoginInfo> inRequest(ApplicationContext context, MockHttpServletRequest request, MockHttpServletResponse response) {
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request, response));
        return context.getBean(ITokenContext.class);
    }

    static LoginInfo login(String userId) {
        LoginInfo info = new LoginInfo();
        info.setUserId(userId);
        return info;
    }

    @Test
    void savedLoginIsFoundByHeaderThenParamThenCookieAndCanBeRefreshedAndRemoved() throws Exception {
        // A lifetime of 1000 ms; the sleeps below are measured against it.
        runner.withPropertyValues("help.token.invalid-time=1000").run(context -> {
            MockHttpServletResponse response = new MockHttpServletResponse();
            LoginInfo saved = login("u1");
            // saveToken must give the login a UUID key and a login time, and set an HttpOnly
            // x-help-token cookie holding that key.
            inRequest(context, new MockHttpServletRequest(), response).saveToken(saved);
            String key = saved.getToken();
            assertThat(UUID.fromString(key).toString()).isEqualTo(key);
            assertThat(saved.getLoginTime()).isNotNull();
            Cookie cookie = response.getCookie("x-help-token");
            assertThat(cookie.getValue()).isEqualTo(key);
            assertThat(cookie.isHttpOnly()).isTrue();

            MockHttpServletRequest byHeader = new MockHttpServletRequest();
            byHeader.addHeader("x-help-token", key);
            // The parameter holds an unknown key, yet u1 is found, so the header takes precedence.
            byHeader.setParameter("x-help-token", "unknown");
            assertThat(inRequest(context, byHeader, response).getCurrentToken().getUserId()).isEqualTo("u1");

            MockHttpServletRequest byParam = new MockHttpServletRequest();
            // An empty header is passed over in favour of the parameter.
            byParam.addHeader("x-help-token", "");
            byParam.setParameter("x-help-token", key);
            assertThat(inRequest(context, byParam, response).getCurrentToken().getUserId()).isEqualTo("u1");

            MockHttpServletRequest byCookie = new MockHttpServletRequest();
            byCookie.setCookies(new Cookie("x-help-token", key));
            // 600 ms, then refresh, then 600 more: 1200 ms in all exceeds the 1000 ms lifetime, so
            // finding u1 proves refresh restarted it.
            Thread.sleep(600);
            inRequest(context, byCookie, response).refreshToken();
            Thread.sleep(600);
            assertThat(inRequest(context, byCookie, response).getCurrentToken().getUserId()).isEqualTo("u1");

            MockHttpServletRequest removing = new MockHttpServletRequest();
            removing.addHeader("x-help-token", key);
            ITokenContext<LoginInfo> tokenContext = inRequest(context, removing, response);
            tokenContext.removeToken();
            // After removal, neither the current request's lookup nor a direct lookup by key may
            // find the token.
            assertThat(tokenContext.getCurrentToken()).isNull();
            assertThat(tokenContext.getToken(key)).isNull();
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    void localStorageIsTheFallbackAndDropsAnExpiredTokenWithoutRevivingIt() {
        runner.run(context -> {
            ITokenStorege<LoginInfo> storage = context.getBean(ITokenStorege.class);
            assertThat(storage).isInstanceOf(LocalTokenStorage.class);
            LoginInfo expired = login("u2");
            expired.setToken("expired");
            // A lifetime of 0 expires at once, and the refresh after it must not bring the token
            // back.
            storage.save(expired, 0);
            storage.refresh("expired", 60000);
            assertThat(storage.get("expired")).isNull();
        });
    }

    @Test
    void mdcFilterSetsTheTokenOnlyDuringTheChain() {
        runner.run(context -> {
            MockHttpServletRequest request = new MockHttpServletRequest();
            request.addHeader("x-help-token", "k1");
            // A one-element array lets the lambda record the MDC value seen inside the chain.
            String[] seen = new String[1];
            context.getBean(HelpTokenMDCFilter.class).doFilter(request, new MockHttpServletResponse(),
                    (req, res) -> seen[0] = MDC.get("token"));
            assertThat(seen[0]).isEqualTo("k1");
            // Once doFilter returns, the token must no longer be in the MDC.
            assertThat(MDC.get("token")).isNull();
        });
    }
}
