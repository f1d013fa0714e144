/*
 * Spring binds the example.* properties into the one Users bean, and both the user storage and the
 * login service read its two maps on every call, so they always agree on which users exist.
 * Storage resolves a job number or phone to a user number, and login then accepts only such a user
 * number. The ESB server and the optional Redis client are built from plain property values and
 * share no state with the user beans.
 */
package com.cytetor.example;

import com.cytetor.LoginInfo;
import com.cytetor.common.exception.UnifyErrorCode;
import com.cytetor.common.exception.UnifyException;
import com.cytetor.domain.UserInfo;
import com.cytetor.esb.server.ESBSocketServer;
import com.cytetor.service.ILoginService;
import com.cytetor.storage.IUserStorage;
import com.cytetor.stub.LanXinUserService;

import java.util.Map;

import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.config.Config;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;

/**
 * The host's part only: users from example.job-numbers and example.phones, the login service over
 * them, the LanXin ESB stand-in on example.esb-port, and Redis when example.redis-address is set.
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    /**
     * Each map goes from a job number or phone to a user number, for example
     * example.phones.13800000000=u1. Both maps must be configured, since every lookup calls them
     * without a null check.
     */
    @ConfigurationProperties("example")
    public static class Users {
        private Map<String, String> jobNumbers;
        private Map<String, String> phones;

        public Map<String, String> getJobNumbers() {
            return jobNumbers;
        }

        public void setJobNumbers(Map<String, String> jobNumbers) {
            this.jobNumbers = jobNumbers;
        }

        public Map<String, String> getPhones() {
            return phones;
        }

        public void setPhones(Map<String, String> phones) {
            this.phones = phones;
        }
    }

    @Bean
    public Users users() {
        return new Users();
    }

    /**
     * Each lookup builds a new UserInfo from the mapped user number, and a key with no entry gives
     * null.
     */
    @Bean
    public IUserStorage iUserStorage(Users users) {
        return new IUserStorage() {
            @Override
            public UserInfo getByJobNumber(String jobNumber) {
                String userNo = users.getJobNumbers().get(jobNumber);
                return userNo == null ? null : new UserInfo(userNo);
            }

            @Override
            public UserInfo getByPhone(String phone) {
                String userNo = users.getPhones().get(phone);
                return userNo == null ? null : new UserInfo(userNo);
            }
        };
    }

    /**
     * A user number is accepted if any job number or phone maps to it, found by a linear
     * containsValue scan. With job-numbers A001=u1, "u1" gives a LoginInfo with userId u1, and
     * "u2" throws BUSINESS_FAILD.
     */
    @Bean
    public ILoginService iLoginService(Users users) {
        return userNo -> {
            if (!users.getJobNumbers().containsValue(userNo) && !users.getPhones().containsValue(userNo))
                throw new UnifyException(UnifyErrorCode.BUSINESS_FAILD, "用户[" + userNo + "]不存在");
            LoginInfo info = new LoginInfo();
            info.setUserId(userNo);
            return info;
        };
    }

    /**
     * Both placeholders have no default, so startup fails if example.esb-port or example.esb-key
     * is missing.
     */
    @Bean
    public ESBSocketServer esbSocketServer(@Value("${example.esb-port}") int port, @Value("${example.esb-key}") String key) {
        return new ESBSocketServer(port, true, new LanXinUserService(key));
    }

    /**
     * The bean exists only when example.redis-address is set and not "false", and shutdown runs
     * when the context closes.
     */
    @Bean(destroyMethod = "shutdown")
    @ConditionalOnProperty("example.redis-address")
    public RedissonClient redissonClient(@Value("${example.redis-address}") String address) {
        Config config = new Config();
        config.useSingleServer().setAddress(address);
        return Redisson.create(config);
    }
}
