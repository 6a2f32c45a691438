CREATE TABLE IF NOT EXISTS sys_modelinfob (id BIGINT AUTO_INCREMENT PRIMARY KEY, code VARCHAR(64), name VARCHAR(255));
CREATE TABLE IF NOT EXISTS sys_tableinfo (id BIGINT AUTO_INCREMENT PRIMARY KEY, code VARCHAR(64), name VARCHAR(255));
CREATE TABLE IF NOT EXISTS sys_fieldinfo (id BIGINT AUTO_INCREMENT PRIMARY KEY, code VARCHAR(64), name VARCHAR(255));
CREATE TABLE IF NOT EXISTS sys_apply (id BIGINT AUTO_INCREMENT PRIMARY KEY, code VARCHAR(64), name VARCHAR(255));
CREATE TABLE IF NOT EXISTS sys_face (id BIGINT AUTO_INCREMENT PRIMARY KEY, code VARCHAR(64), name VARCHAR(255));
CREATE TABLE IF NOT EXISTS sys_cascade (id BIGINT AUTO_INCREMENT PRIMARY KEY, code VARCHAR(64), name VARCHAR(255));
CREATE TABLE IF NOT EXISTS sys_import (id BIGINT AUTO_INCREMENT PRIMARY KEY, CODE VARCHAR(64), name VARCHAR(255), imp_sql TEXT, imp_type VARCHAR(16));
CREATE TABLE IF NOT EXISTS sys_modmenu_info (id BIGINT AUTO_INCREMENT PRIMARY KEY, code VARCHAR(64), name VARCHAR(255));
CREATE TABLE IF NOT EXISTS sys_workflow (id BIGINT AUTO_INCREMENT PRIMARY KEY, code VARCHAR(64), name VARCHAR(255));
-- codetype: 0 * id + n is BIGINT (a CAST of a small literal is INT on MariaDB)
CREATE OR REPLACE VIEW vw_Object_Code (code, obj_id, codetype) AS
	SELECT code, id, 0 * id + 1 FROM sys_modelinfob
	UNION ALL SELECT code, id, 0 * id + 2 FROM sys_tableinfo
	UNION ALL SELECT code, id, 0 * id + 3 FROM sys_fieldinfo
	UNION ALL SELECT code, id, 0 * id + 4 FROM sys_apply
	UNION ALL SELECT code, id, 0 * id + 5 FROM sys_face
	UNION ALL SELECT code, id, 0 * id + 6 FROM sys_cascade
	UNION ALL SELECT code, id, 0 * id + 7 FROM sys_import
	UNION ALL SELECT code, id, 0 * id + 8 FROM sys_modmenu_info
	UNION ALL SELECT code, id, 0 * id + 9 FROM sys_workflow;
