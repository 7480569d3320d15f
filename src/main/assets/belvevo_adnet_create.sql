CREATE TABLE tbl_devicekey (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  devicekey TEXT,
  timestamp TEXT
);
