CREATE TABLE IF NOT EXISTS help_login_token (
    token VARCHAR(64) PRIMARY KEY,
    content VARBINARY(65535) NOT NULL,
    expire_time BIGINT NOT NULL
);

CREATE TABLE IF NOT EXISTS help_user_role (
    user_no VARCHAR(64) NOT NULL,
    role_no VARCHAR(64) NOT NULL,
    dept_no VARCHAR(64),
    legal_no VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS help_role_operation (
    role_no VARCHAR(64) NOT NULL,
    module VARCHAR(64) NOT NULL,
    op VARCHAR(64) NOT NULL
);

CREATE TABLE IF NOT EXISTS help_user_affiliation (
    user_no VARCHAR(64) NOT NULL,
    dept_no VARCHAR(64) NOT NULL
);
