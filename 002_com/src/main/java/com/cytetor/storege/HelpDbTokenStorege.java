package com.cytetor.storege;

import com.cytetor.AbstractLoginToken;
import com.cytetor.constraint.IHelpSystemComponent;
import com.bellavia.storage.ITokenStorege;

import java.util.List;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.util.SerializationUtils;

/**
 * Keeps tokens Java-serialised in the help_login_token table of schema.sql; a row counts as alive
 * only while its expire_time (epoch milliseconds) is in the future.
 */
public class HelpDbTokenStorege<T extends AbstractLoginToken> implements ITokenStorege<T>, IHelpSystemComponent {
    Logger logger = LoggerFactory.getLogger(HelpDbTokenStorege.class);
    private JdbcTemplate jdbcTemplate;

    @Autowired
    public void setDataSource(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    /**
     * Every two minutes, like the local storage; get() already rejects expired rows in between.
     */
    @Scheduled(fixedRate = 1000 * 60 * 2)
    public void clean() {
        int count = jdbcTemplate.update("DELETE FROM help_login_token WHERE expire_time <= ?", System.currentTimeMillis());
        if (count > 0)
            logger.warn("已删除Token[{}]个", count);
    }

    @Override
    public void save(T token, long expireMs) {
        byte[] content = SerializationUtils.serialize(token);
        long expireTime = System.currentTimeMillis() + expireMs;
        if (jdbcTemplate.update("UPDATE help_login_token SET content = ?, expire_time = ? WHERE token = ?",
                content, expireTime, token.getToken()) == 0)
            jdbcTemplate.update("INSERT INTO help_login_token (token, content, expire_time) VALUES (?, ?, ?)",
                    token.getToken(), content, expireTime);
    }

    @Override
    public void delete(String key) {
        jdbcTemplate.update("DELETE FROM help_login_token WHERE token = ?", key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get(String key) {
        List<byte[]> rows = jdbcTemplate.query("SELECT content FROM help_login_token WHERE token = ? AND expire_time > ?",
                (rs, i) -> rs.getBytes("content"), key, System.currentTimeMillis());
        if (rows.isEmpty()) {
            // An expired row is dropped as soon as it is asked for.
            jdbcTemplate.update("DELETE FROM help_login_token WHERE token = ? AND expire_time <= ?", key, System.currentTimeMillis());
            return null;
        }
        return (T) SerializationUtils.deserialize(rows.get(0));
    }

    @Override
    public void refresh(String key, long expireMs) {
        // Only live rows are extended; an expired one stays expired.
        long now = System.currentTimeMillis();
        jdbcTemplate.update("UPDATE help_login_token SET expire_time = ? WHERE token = ? AND expire_time > ?",
                now + expireMs, key, now);
    }

    @Override
    public String getName() {
        return "Token保持服务-关系型数据库";
    }
}
