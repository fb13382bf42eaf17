-- Schema and initial data of the database erp: mysql -h127.0.0.1 -uroot < schema.sql
DROP DATABASE IF EXISTS erp;
CREATE DATABASE erp DEFAULT CHARACTER SET utf8mb4;
USE erp;

-- Master-data tables and the tables of the entities Item, Document and Documentupload.

CREATE TABLE mainarea (
  MainAreaCode VARCHAR(45) NOT NULL,
  MainAreaName VARCHAR(100) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (MainAreaCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE area (
  AreaCode VARCHAR(45) NOT NULL,
  AreaName VARCHAR(100) NULL,
  MainAreaCode VARCHAR(45) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (AreaCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE projectarea (
  ProjectAreaCode VARCHAR(45) NOT NULL,
  ProjectAreaName VARCHAR(100) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ProjectAreaCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE site (
  SiteCode VARCHAR(45) NOT NULL,
  SiteName VARCHAR(100) NULL,
  CompanyName VARCHAR(100) NULL,
  Address1 VARCHAR(255) NULL,
  Address2 VARCHAR(255) NULL,
  TelephoneNo VARCHAR(45) NULL,
  CounterCopy SMALLINT NULL,
  ReturnCopy SMALLINT NULL,
  Status CHAR(1) NOT NULL,
  AreaCode VARCHAR(45) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (SiteCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE usergroup (
  GroupCode VARCHAR(45) NOT NULL,
  GroupName VARCHAR(100) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (GroupCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE usergroupright (
  GroupCode VARCHAR(45) NOT NULL,
  RightName VARCHAR(100) NOT NULL,
  PRIMARY KEY (GroupCode, RightName)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE user (
  UserCode VARCHAR(15) NOT NULL,
  Password VARCHAR(45) NOT NULL,
  LastName VARCHAR(45) NULL,
  FirstName VARCHAR(45) NULL,
  MiddleName VARCHAR(45) NULL,
  GroupCode VARCHAR(45) NULL,
  SiteCode VARCHAR(45) NULL,
  Status CHAR(1) NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (UserCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE terms (
  TermCode VARCHAR(45) NOT NULL,
  TermName VARCHAR(100) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (TermCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE bank (
  BankCode VARCHAR(45) NOT NULL,
  BankName VARCHAR(100) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (BankCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE supplier (
  SupplierCode VARCHAR(45) NOT NULL,
  SupplierName VARCHAR(100) NULL,
  AccountName VARCHAR(100) NULL,
  Address VARCHAR(255) NULL,
  ContactPerson VARCHAR(100) NULL,
  PhoneNo VARCHAR(45) NULL,
  FaxNo VARCHAR(45) NULL,
  Tin VARCHAR(45) NULL,
  VatNo VARCHAR(45) NULL,
  Status CHAR(1) NOT NULL,
  Discount FLOAT NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (SupplierCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE customer (
  CustomerCode VARCHAR(45) NOT NULL,
  CustomerName VARCHAR(100) NULL,
  Address VARCHAR(255) NULL,
  ContactPerson VARCHAR(100) NULL,
  PhoneNo VARCHAR(45) NULL,
  Status CHAR(1) NOT NULL,
  Discount FLOAT NOT NULL,
  CreditLimit DOUBLE NOT NULL,
  TermCode VARCHAR(45) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (CustomerCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE itemgroup (
  ItemGroupCode VARCHAR(45) NOT NULL,
  ItemGroupDesc VARCHAR(100) NULL,
  Category VARCHAR(100) NULL,
  Inventory TINYINT(1) NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ItemGroupCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE unitofmeasure (
  UnitOfMeasureCode VARCHAR(45) NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (UnitOfMeasureCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE series (
  SeriesCode VARCHAR(45) NOT NULL,
  SeriesName VARCHAR(100) NULL,
  LastNumber INT NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (SeriesCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE transactiontype (
  TypeCode VARCHAR(45) NOT NULL,
  TypeName VARCHAR(100) NULL,
  SeriesCode VARCHAR(45) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (TypeCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE salesman (
  SalesmanCode VARCHAR(45) NOT NULL,
  SalesmanName VARCHAR(100) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (SalesmanCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE shipper (
  ShipperCode VARCHAR(45) NOT NULL,
  ShipperName VARCHAR(100) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ShipperCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE rack (
  RackCode VARCHAR(45) NOT NULL,
  RackName VARCHAR(100) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (RackCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE uploadimage (
  UploadImageID BIGINT NOT NULL AUTO_INCREMENT,
  Image LONGBLOB NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (UploadImageID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- One row only: the inventory cut-off year and the database version.
CREATE TABLE `system` (
  SystemID INT NOT NULL,
  Year INT NOT NULL,
  Version VARCHAR(10) NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (SystemID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE item (
  ItemCode VARCHAR(45) NOT NULL,
  ItemDesc VARCHAR(100) NOT NULL,
  Application VARCHAR(255) NULL,
  PartNumber VARCHAR(255) NULL,
  Size VARCHAR(255) NULL,
  InterChange VARCHAR(255) NULL,
  Brand VARCHAR(255) NULL,
  ItemSpecs VARCHAR(100) NULL,
  ItemCategory VARCHAR(255) NULL,
  Remark VARCHAR(255) NULL,
  UseUnit VARCHAR(45) NOT NULL,
  BuyUnit VARCHAR(45) NOT NULL,
  ItemGroupCode VARCHAR(45) NOT NULL,
  SupplierCode VARCHAR(45) NOT NULL,
  Status CHAR(1) NOT NULL,
  Conversion FLOAT NOT NULL,
  SellingPrice DOUBLE NULL,
  Cost DOUBLE NULL,
  MinimumQty DOUBLE NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ItemCode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE areaprice (
  AreaPriceID BIGINT NOT NULL AUTO_INCREMENT,
  ItemCode VARCHAR(45) NULL,
  AreaCode VARCHAR(45) NULL,
  Price DOUBLE NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (AreaPriceID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE document (
  DocumentID INT NOT NULL AUTO_INCREMENT,
  FileName VARCHAR(255) NOT NULL,
  DocumentDescription VARCHAR(15) NOT NULL,
  DocumentType VARCHAR(15) NOT NULL,
  DocumentDate DATE NOT NULL,
  DocumentRemarks VARCHAR(15) NOT NULL,
  UploadedDate DATETIME NOT NULL,
  UploadedBy VARCHAR(15) NOT NULL,
  DocumentFile LONGBLOB NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (DocumentID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE documentupload (
  DocumentFileID INT NOT NULL AUTO_INCREMENT,
  DocumentName VARCHAR(45) NOT NULL,
  DocumentFile LONGBLOB NOT NULL,
  Status CHAR(1) NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (DocumentFileID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Transaction tables: receivings, sales (withdrawals), purchase and sales orders, transfers,
-- returns, memos, requests and payments, plus the tables of the entities Withdrawal and Purchasing.
-- Column ownership follows entities-schema.md 0.5: line tables hold ItemCode and the quantities,
-- headers hold SiteCode, Status, TypeCode and the dates; no table here has a Year column.

CREATE TABLE withdrawal (
  WithdrawalID BIGINT NOT NULL AUTO_INCREMENT,
  WithdrawalNo VARCHAR(45) NOT NULL,
  ReceivingID BIGINT NULL,
  SalesOrderID BIGINT NULL,
  ItemCode VARCHAR(45) NULL,
  MemoNo VARCHAR(45) NULL,
  SiteCodeDetail VARCHAR(45) NULL,
  Seq INT NULL,
  ReleasedQuantity DOUBLE NOT NULL,
  ReservedQuantity DOUBLE NULL,
  ReceivedQuantity DOUBLE NULL,
  ReturnQuantity DOUBLE NULL,
  VariancePercent FLOAT NULL,
  Price DOUBLE NOT NULL,
  PaidAmount DOUBLE NOT NULL,
  Percentage1 FLOAT NOT NULL,
  Percentage2 FLOAT NOT NULL,
  Percentage3 FLOAT NOT NULL,
  Percentage4 FLOAT NOT NULL,
  Percentage5 FLOAT NOT NULL,
  Direct1 DOUBLE NOT NULL,
  Amount DOUBLE NOT NULL,
  Memo VARCHAR(100) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (WithdrawalID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE purchasing (
  PurchasingID BIGINT NOT NULL AUTO_INCREMENT,
  PurchasingNo VARCHAR(45) NOT NULL,
  ItemCode VARCHAR(45) NOT NULL,
  RequestID BIGINT NOT NULL,
  OrderQuantity DOUBLE NOT NULL,
  ReceivedQuantity DOUBLE NOT NULL,
  Price DOUBLE NOT NULL,
  Discount FLOAT NOT NULL,
  Percentage1 FLOAT NOT NULL,
  Percentage2 FLOAT NOT NULL,
  Percentage3 FLOAT NOT NULL,
  Percentage4 FLOAT NOT NULL,
  Percentage5 FLOAT NOT NULL,
  Amount DOUBLE NOT NULL,
  DeliveryDate DATETIME NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (PurchasingID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE withdrawalsummary (
  WithdrawalNo VARCHAR(45) NOT NULL,
  CustomerCode VARCHAR(45) NULL,
  SiteCode VARCHAR(45) NULL,
  TypeCode VARCHAR(45) NULL,
  TermCode VARCHAR(45) NULL,
  BankCode VARCHAR(45) NULL,
  PreparedBy VARCHAR(15) NULL,
  ApprovedBy VARCHAR(15) NULL,
  Status CHAR(1) NOT NULL,
  Type CHAR(1) NULL,
  DeliveryDate DATETIME NULL,
  DocumentDate DATETIME NULL,
  ApprovedDate DATETIME NULL,
  DocumentNo VARCHAR(45) NULL,
  StatementNo VARCHAR(100) NULL,
  Remarks VARCHAR(255) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (WithdrawalNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE receivingsummary (
  ReceivingNo VARCHAR(45) NOT NULL,
  SupplierCode VARCHAR(45) NULL,
  SiteCode VARCHAR(45) NULL,
  TypeCode VARCHAR(45) NULL,
  TermCode VARCHAR(45) NULL,
  PreparedBy VARCHAR(15) NULL,
  ApprovedBy VARCHAR(15) NULL,
  Status CHAR(1) NOT NULL,
  ActualReceivedDate DATETIME NULL,
  DocumentDate DATETIME NULL,
  ApprovedDate DATETIME NULL,
  ReceiptNo VARCHAR(45) NULL,
  Remarks VARCHAR(255) NULL,
  UploadImageID BIGINT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ReceivingNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE receiving (
  ReceivingID BIGINT NOT NULL AUTO_INCREMENT,
  ReceivingNo VARCHAR(45) NOT NULL,
  ItemCode VARCHAR(45) NULL,
  PurchasingID BIGINT NULL,
  TransferID BIGINT NULL,
  Seq INT NULL,
  ReceivedQuantity DOUBLE NOT NULL,
  IssuedQuantity DOUBLE NOT NULL,
  ReturnQuantity DOUBLE NULL,
  Price DOUBLE NULL,
  Percentage1 FLOAT NOT NULL,
  Percentage2 FLOAT NOT NULL,
  Percentage3 FLOAT NOT NULL,
  Percentage4 FLOAT NOT NULL,
  Percentage5 FLOAT NOT NULL,
  Amount DOUBLE NOT NULL,
  PaidAmount DOUBLE NOT NULL,
  Memo VARCHAR(255) NULL,
  CurrentMileage DOUBLE NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ReceivingID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE purchasingsummary (
  PurchasingNo VARCHAR(45) NOT NULL,
  SupplierCode VARCHAR(45) NULL,
  SiteCode VARCHAR(45) NULL,
  TermCode VARCHAR(45) NULL,
  PurchaseDate DATETIME NULL,
  Status CHAR(1) NOT NULL,
  Remarks VARCHAR(255) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (PurchasingNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE salesordersummary (
  SalesOrderNo VARCHAR(45) NOT NULL,
  CustomerCode VARCHAR(45) NULL,
  SiteCode VARCHAR(45) NULL,
  OrderDate DATETIME NULL,
  Status CHAR(1) NOT NULL,
  Remarks VARCHAR(255) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (SalesOrderNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE salesorder (
  SalesOrderID BIGINT NOT NULL AUTO_INCREMENT,
  SalesOrderNo VARCHAR(45) NOT NULL,
  ItemCode VARCHAR(45) NULL,
  OrderQuantity DOUBLE NOT NULL,
  ReceivedQuantity DOUBLE NOT NULL,
  Price DOUBLE NULL,
  Percentage1 FLOAT NOT NULL,
  Percentage2 FLOAT NOT NULL,
  Percentage3 FLOAT NOT NULL,
  Percentage4 FLOAT NOT NULL,
  Percentage5 FLOAT NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (SalesOrderID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE transfersummary (
  TransferNo VARCHAR(45) NOT NULL,
  SiteCode1 VARCHAR(45) NULL,
  SiteCode2 VARCHAR(45) NULL,
  TransferDate DATETIME NULL,
  Status CHAR(1) NOT NULL,
  Remarks VARCHAR(255) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (TransferNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE transfer (
  TransferID BIGINT NOT NULL AUTO_INCREMENT,
  TransferNo VARCHAR(45) NOT NULL,
  ItemCode VARCHAR(45) NULL,
  Quantity DOUBLE NOT NULL,
  Price DOUBLE NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (TransferID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE withdrawalreturn (
  ReturnNo VARCHAR(45) NOT NULL,
  SiteCode VARCHAR(45) NULL,
  CustomerCode VARCHAR(45) NULL,
  ReturnDate DATETIME NULL,
  Status CHAR(1) NOT NULL,
  Remarks VARCHAR(255) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ReturnNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE withdrawalreturndetail (
  WithdrawalReturnDetailID BIGINT NOT NULL AUTO_INCREMENT,
  ReturnNo VARCHAR(45) NOT NULL,
  WithdrawalID BIGINT NOT NULL,
  Quantity DOUBLE NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (WithdrawalReturnDetailID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE receivingreturn (
  ReturnNo VARCHAR(45) NOT NULL,
  SiteCode VARCHAR(45) NULL,
  SupplierCode VARCHAR(45) NULL,
  TypeCode VARCHAR(45) NULL,
  ReturnDate DATETIME NULL,
  Status CHAR(1) NOT NULL,
  Remarks VARCHAR(255) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ReturnNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE receivingreturndetail (
  ReceivingReturnDetailID BIGINT NOT NULL AUTO_INCREMENT,
  ReturnNo VARCHAR(45) NOT NULL,
  ReceivingID BIGINT NOT NULL,
  Quantity DOUBLE NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (ReceivingReturnDetailID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE memo (
  MemoNo VARCHAR(45) NOT NULL,
  CustomerCode VARCHAR(45) NULL,
  SupplierCode VARCHAR(45) NULL,
  SiteCode VARCHAR(45) NULL,
  MemoDate DATETIME NULL,
  MemoType CHAR(1) NULL,
  Status CHAR(1) NOT NULL,
  Remarks VARCHAR(255) NULL,
  Amount DOUBLE NOT NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (MemoNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE request (
  RequestID BIGINT NOT NULL AUTO_INCREMENT,
  RequestNo VARCHAR(45) NULL,
  Remarks VARCHAR(255) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (RequestID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE paymentsummary (
  PaymentNo VARCHAR(45) NOT NULL,
  SupplierCode VARCHAR(45) NULL,
  CustomerCode VARCHAR(45) NULL,
  SiteCode VARCHAR(45) NULL,
  PaymentDate DATETIME NULL,
  PaymentType VARCHAR(15) NULL,
  BankCode VARCHAR(45) NULL,
  CheckNo VARCHAR(45) NULL,
  CheckDate DATETIME NULL,
  Status CHAR(1) NOT NULL,
  Remarks VARCHAR(255) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (PaymentNo)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE paymentdetails (
  PaymentDetailID BIGINT NOT NULL AUTO_INCREMENT,
  PaymentNo VARCHAR(45) NOT NULL,
  WithdrawalNo VARCHAR(45) NULL,
  ReceivingNo VARCHAR(45) NULL,
  Amount DOUBLE NOT NULL,
  Status CHAR(1) NULL,
  CreatedID VARCHAR(15) NOT NULL,
  CreatedDate DATETIME NOT NULL,
  UpdatedID VARCHAR(15) NULL,
  UpdatedDate DATETIME NULL,
  PRIMARY KEY (PaymentDetailID)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Initial data: one access group holding every right the program checks, its user, one site,
-- and the transaction types (with their number series) that the forms look up by code.
INSERT INTO usergroup (GroupCode, GroupName, CreatedID, CreatedDate) VALUES ('ADMIN', 'Administrator', 'admin', NOW());
INSERT INTO usergroupright (GroupCode, RightName) VALUES
  ('ADMIN', 'Sales - View'),
  ('ADMIN', 'Return - View'),
  ('ADMIN', 'Purchase Order - View'),
  ('ADMIN', 'Receiving Report - View'),
  ('ADMIN', 'Beginning Balance - View'),
  ('ADMIN', 'Inventory Adjustment - View'),
  ('ADMIN', 'Transfer - View'),
  ('ADMIN', 'Return to Supplier - View'),
  ('ADMIN', 'Supplier Memo - View'),
  ('ADMIN', 'Payable - View'),
  ('ADMIN', 'Customer Memo - View'),
  ('ADMIN', 'Receivable - View'),
  ('ADMIN', 'Item - View'),
  ('ADMIN', 'Item Group - View'),
  ('ADMIN', 'Item Upload - View'),
  ('ADMIN', 'Unit of Measure - View'),
  ('ADMIN', 'Supplier - View'),
  ('ADMIN', 'Customer - View'),
  ('ADMIN', 'Bank - View'),
  ('ADMIN', 'Terms - View'),
  ('ADMIN', 'Site - View'),
  ('ADMIN', 'Area - View'),
  ('ADMIN', 'Document - View'),
  ('ADMIN', 'User Account - View'),
  ('ADMIN', 'Access Group - View'),
  ('ADMIN', 'Series - View'),
  ('ADMIN', 'Transaction Type - View'),
  ('ADMIN', 'Inventory - View'),
  ('ADMIN', 'Deliveries - View'),
  ('ADMIN', 'Checks - View'),
  ('ADMIN', 'Daily Sales Report - View'),
  ('ADMIN', 'Daily Sales By Site - View'),
  ('ADMIN', 'Receiving - View'),
  ('ADMIN', 'Supplier Transactions - View'),
  ('ADMIN', 'Aging - View'),
  ('ADMIN', 'Customer Transactions - View'),
  ('ADMIN', 'Returns - View'),
  ('ADMIN', 'Exceed Credit Limits - View'),
  ('ADMIN', 'Sales - Approve'),
  ('ADMIN', 'Sales - Preapproved'),
  ('ADMIN', 'Sales - Print'),
  ('ADMIN', 'Sales - Edit'),
  ('ADMIN', 'Sales - Edit Approved'),
  ('ADMIN', 'Sales - Delete'),
  ('ADMIN', 'Return - Approve'),
  ('ADMIN', 'Return - Preapproved'),
  ('ADMIN', 'Return - Print'),
  ('ADMIN', 'Return - Edit'),
  ('ADMIN', 'Return - Edit Approved'),
  ('ADMIN', 'Return - Delete'),
  ('ADMIN', 'Purchase Order - Approve'),
  ('ADMIN', 'Purchase Order - Preapproved'),
  ('ADMIN', 'Purchase Order - Print'),
  ('ADMIN', 'Purchase Order - Edit'),
  ('ADMIN', 'Purchase Order - Edit Approved'),
  ('ADMIN', 'Purchase Order - Delete'),
  ('ADMIN', 'Receiving Report - Approve'),
  ('ADMIN', 'Receiving Report - Preapproved'),
  ('ADMIN', 'Receiving Report - Print'),
  ('ADMIN', 'Receiving Report - Edit'),
  ('ADMIN', 'Receiving Report - Edit Approved'),
  ('ADMIN', 'Receiving Report - Delete'),
  ('ADMIN', 'Beginning Balance - Approve'),
  ('ADMIN', 'Beginning Balance - Preapproved'),
  ('ADMIN', 'Beginning Balance - Print'),
  ('ADMIN', 'Beginning Balance - Edit'),
  ('ADMIN', 'Beginning Balance - Edit Approved'),
  ('ADMIN', 'Beginning Balance - Delete'),
  ('ADMIN', 'Inventory Adjustment - Approve'),
  ('ADMIN', 'Inventory Adjustment - Preapproved'),
  ('ADMIN', 'Inventory Adjustment - Print'),
  ('ADMIN', 'Inventory Adjustment - Edit'),
  ('ADMIN', 'Inventory Adjustment - Edit Approved'),
  ('ADMIN', 'Inventory Adjustment - Delete'),
  ('ADMIN', 'Transfer - Approve'),
  ('ADMIN', 'Transfer - Preapproved'),
  ('ADMIN', 'Transfer - Print'),
  ('ADMIN', 'Transfer - Edit'),
  ('ADMIN', 'Transfer - Edit Approved'),
  ('ADMIN', 'Transfer - Delete'),
  ('ADMIN', 'Return to Supplier - Approve'),
  ('ADMIN', 'Return to Supplier - Preapproved'),
  ('ADMIN', 'Return to Supplier - Print'),
  ('ADMIN', 'Return to Supplier - Edit'),
  ('ADMIN', 'Return to Supplier - Edit Approved'),
  ('ADMIN', 'Return to Supplier - Delete'),
  ('ADMIN', 'Supplier Memo - Approve'),
  ('ADMIN', 'Supplier Memo - Preapproved'),
  ('ADMIN', 'Supplier Memo - Print'),
  ('ADMIN', 'Supplier Memo - Edit'),
  ('ADMIN', 'Supplier Memo - Edit Approved'),
  ('ADMIN', 'Supplier Memo - Delete'),
  ('ADMIN', 'Payable - Approve'),
  ('ADMIN', 'Payable - Preapproved'),
  ('ADMIN', 'Payable - Print'),
  ('ADMIN', 'Payable - Edit'),
  ('ADMIN', 'Payable - Edit Approved'),
  ('ADMIN', 'Payable - Delete'),
  ('ADMIN', 'Customer Memo - Approve'),
  ('ADMIN', 'Customer Memo - Preapproved'),
  ('ADMIN', 'Customer Memo - Print'),
  ('ADMIN', 'Customer Memo - Edit'),
  ('ADMIN', 'Customer Memo - Edit Approved'),
  ('ADMIN', 'Customer Memo - Delete'),
  ('ADMIN', 'Receivable - Approve'),
  ('ADMIN', 'Receivable - Preapproved'),
  ('ADMIN', 'Receivable - Print'),
  ('ADMIN', 'Receivable - Edit'),
  ('ADMIN', 'Receivable - Edit Approved'),
  ('ADMIN', 'Receivable - Delete'),
  ('ADMIN', 'Item - Edit'),
  ('ADMIN', 'Item - Delete'),
  ('ADMIN', 'Item Group - Edit'),
  ('ADMIN', 'Item Group - Delete'),
  ('ADMIN', 'Unit of Measure - Edit'),
  ('ADMIN', 'Unit of Measure - Delete'),
  ('ADMIN', 'Supplier - Edit'),
  ('ADMIN', 'Supplier - Delete'),
  ('ADMIN', 'Customer - Edit'),
  ('ADMIN', 'Customer - Delete'),
  ('ADMIN', 'Bank - Edit'),
  ('ADMIN', 'Bank - Delete'),
  ('ADMIN', 'Terms - Edit'),
  ('ADMIN', 'Terms - Delete'),
  ('ADMIN', 'Site - Edit'),
  ('ADMIN', 'Site - Delete'),
  ('ADMIN', 'Area - Edit'),
  ('ADMIN', 'Area - Delete'),
  ('ADMIN', 'Document - Edit'),
  ('ADMIN', 'Document - Delete'),
  ('ADMIN', 'User Account - Edit'),
  ('ADMIN', 'User Account - Delete'),
  ('ADMIN', 'Access Group - Edit'),
  ('ADMIN', 'Access Group - Delete'),
  ('ADMIN', 'Series - Edit'),
  ('ADMIN', 'Series - Delete'),
  ('ADMIN', 'Transaction Type - Edit'),
  ('ADMIN', 'Transaction Type - Delete'),
  ('ADMIN', 'Exceed Credit Limits - Approve'),
  ('ADMIN', 'Expenses - Approve'),
  ('ADMIN', 'Expenses - View All'),
  ('ADMIN', 'Expenses - View All Except Payroll'),
  ('ADMIN', 'Receiving Report - Show Cost'),
  ('ADMIN', 'Receiving Report - View Cost');
INSERT INTO area (AreaCode, AreaName, CreatedID, CreatedDate) VALUES ('MAIN', 'Main Area', 'admin', NOW());
INSERT INTO site (SiteCode, SiteName, CompanyName, CounterCopy, ReturnCopy, Status, AreaCode, CreatedID, CreatedDate)
  VALUES ('01', 'Main Branch', 'Parts Shop', 1, 1, 'A', 'MAIN', 'admin', NOW());
INSERT INTO user (UserCode, Password, LastName, FirstName, GroupCode, SiteCode, Status, CreatedID, CreatedDate)
  VALUES ('admin', 'admin123', 'Administrator', 'System', 'ADMIN', '01', 'A', 'admin', NOW());
INSERT INTO series (SeriesCode, SeriesName, LastNumber, CreatedID, CreatedDate) VALUES
  ('DR', 'Delivery Receipt', 0, 'admin', NOW()),
  ('RR', 'Receiving Report', 0, 'admin', NOW()),
  ('EX', 'Expense', 0, 'admin', NOW()),
  ('PO', 'Purchase Order', 0, 'admin', NOW()),
  ('BB', 'Beginning Balance', 0, 'admin', NOW()),
  ('AJ', 'Inventory Adjustment', 0, 'admin', NOW()),
  ('TR', 'Transfer', 0, 'admin', NOW()),
  ('RZ', 'Return to Supplier', 0, 'admin', NOW()),
  ('RT', 'Sales Return', 0, 'admin', NOW()),
  ('CM', 'Customer Memo', 0, 'admin', NOW()),
  ('SM', 'Supplier Memo', 0, 'admin', NOW()),
  ('OR', 'Official Receipt', 0, 'admin', NOW()),
  ('PV', 'Payment Voucher', 0, 'admin', NOW());
INSERT INTO transactiontype (TypeCode, TypeName, SeriesCode, CreatedID, CreatedDate) VALUES
  ('DR', 'Sales', 'DR', 'admin', NOW()),
  ('RRItem', 'Receiving', 'RR', 'admin', NOW()),
  ('EXPENSES', 'Expenses', 'EX', 'admin', NOW()),
  ('PO', 'Purchase Order', 'PO', 'admin', NOW()),
  ('BB', 'Beginning Balance', 'BB', 'admin', NOW()),
  ('AJ', 'Inventory Adjustment', 'AJ', 'admin', NOW()),
  ('TR', 'Transfer', 'TR', 'admin', NOW()),
  ('RZ', 'Return to Supplier', 'RZ', 'admin', NOW()),
  ('RT', 'Sales Return', 'RT', 'admin', NOW()),
  ('CM', 'Customer Memo', 'CM', 'admin', NOW()),
  ('SM', 'Supplier Memo', 'SM', 'admin', NOW()),
  ('OR', 'Receivable Payment', 'OR', 'admin', NOW()),
  ('PV', 'Payable Payment', 'PV', 'admin', NOW());
