-- the second row names the login that ran the script
CREATE DATABASE dbutils_test;
USE dbutils_test;
CREATE TABLE item (id INT PRIMARY KEY, name VARCHAR(80));
INSERT INTO item VALUES (1, 'apple'), (2, SUBSTRING_INDEX(CURRENT_USER(), '@', 1));
