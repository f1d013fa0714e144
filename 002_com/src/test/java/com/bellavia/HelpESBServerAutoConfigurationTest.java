/*
 * Checks that HelpESBServerAutoConfiguration exposes a supplied ESBSocketServer as a system
 * component named with its port. It also checks that the server runs while the context is up, when
 * autostart is requested, and stops when the context closes. Requests travel over a real socket
 * through ESBSocketClient, with upperCase as the server's handler. On the client side,
 * ESBResponseHelper.validate turns the error reply into an ESBException.
 */
package com.bellavia;

import com.cytetor.common.exception.ESBException;
import com.cytetor.constraint.IHelpSystemSocketServer;
import com.cytetor.esb.ESBResponseHelper;
import com.cytetor.esb.SocketParam;
import com.cytetor.esb.client.ESBSocketClient;
import com.cytetor.esb.server.ESBSocketServer;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class HelpESBServerAutoConfigurationTest {

    static int freePort() throws Exception {
        // Binding port 0 lets the operating system choose a free port; try-with-resources closes
        // the socket, so the server can bind that port afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Answers BODY/Name in upper case, or RetCode 999999 when the name is empty.
     */
    static SocketParam upperCase(SocketParam request) {
        String name = request.getChild("BODY").getChildText("Name");
        SocketParam response = new SocketParam("service");
        SocketParam sysHead = response.appendChild("SYS_HEAD");
        // The client reads RetCode and RetMsg under SYS_HEAD; in the failing case, RetMsg is the
        // text the thrown exception must contain.
        sysHead.appendChild("RetCode", name == null ? "999999" : ESBResponseHelper.SUCCESS_CODE);
        sysHead.appendChild("RetMsg", name == null ? "缺少姓名" : "成功");
        response.appendChild("BODY").appendChild("Upper", name == null ? null : name.toUpperCase());
        return response;
    }

    @Test
    void wrappedServerIsNamedWithItsPortAnswersRequestsAndFollowsTheContext() throws Exception {
        int port = freePort();
        // true requests autostart; the second test passes false.
        ESBSocketServer server = new ESBSocketServer(port, true, HelpESBServerAutoConfigurationTest::upperCase);
        new ApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(HelpESBServerAutoConfiguration.class))
                .withBean(ESBSocketServer.class, () -> server)
                .run(context -> {
                    // The component name embeds the port; for example, port 40123 gives
                    // ESB服务端(40123端口).
                    assertThat(context.getBean(IHelpSystemSocketServer.class).getName()).isEqualTo("ESB服务端(" + port + "端口)");
                    assertThat(server.isRunning()).isTrue();

                    ESBSocketClient client = new ESBSocketClient("127.0.0.1", port);
                    SocketParam request = new SocketParam("service");
                    // The value contains < and &, so the round trip also checks that these
                    // characters arrive and come back intact, upper-cased as A<B&C.
                    request.appendChild("BODY").appendChild("Name", "a<b&c");
                    SocketParam response = client.sendRequest(request);
                    ESBResponseHelper.validate(response);
                    assertThat(response.getChild("BODY").getChildText("Upper")).isEqualTo("A<B&C");

                    // BODY without Name makes upperCase answer RetCode 999999.
                    SocketParam failing = new SocketParam("service");
                    failing.appendChild("BODY");
                    assertThatThrownBy(() -> ESBResponseHelper.validate(client.sendRequest(failing)))
                            .isInstanceOf(ESBException.class).hasMessageContaining("缺少姓名");
                });
        // run has closed the context by now, and the server must have stopped with it.
        assertThat(server.isRunning()).isFalse();
    }

    @Test
    void serverWithoutAutoStartWaitsForStart() throws Exception {
        ESBSocketServer server = new ESBSocketServer(freePort(), false, HelpESBServerAutoConfigurationTest::upperCase);
        new ApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(HelpESBServerAutoConfiguration.class))
                .withBean(ESBSocketServer.class, () -> server)
                .run(context -> assertThat(server.isRunning()).isFalse());
    }
}
