-- Seed data of the stand-in web service.

-- session
INSERT INTO SITE VALUES ('S0101', 'HGT'), ('S0102', 'WANI'), ('S0103', 'WANI II'), ('S0104', 'MUMBAI'),
    ('S0105', 'MUMBAI HO'), ('S0106', 'DHOLKA'), ('S0107', 'CSP');
INSERT INTO DEPARTMENT VALUES ('D01', 'INFORMATION TECHNOLOGY'), ('D02', 'HUMAN RESOURCES'),
    ('D03', 'PRODUCTION'), ('D04', 'ACCOUNTS');
INSERT INTO EMPLOYEE (EMP_CODE, REQUESTOR, ERP_LOGIN, ERP_PASSWORD, EMP_NAME, EMP_SITE, DEPT_CODE, DESIGNATION,
    EMAIL_ID_OFF, EMAIL_ID_PER, MOBILE_NO, INTERNAL_PHONE, AADHAR_NO, UAN_NO, HOD_CODE, IS_HR, BIRTH_DATE,
    MAC_ID, MAC_REQ) VALUES
    ('E1001', 'R1001', 'AMIT', 'amit@123', 'AMIT SHARMA', 'S0101', 'D01', 'ENGINEER',
     'amit.sharma@office.test', 'amit.s@home.test', '9810000001', '2101', '123456781001', '100200301001',
     'E1003', 'N', DATE '1990-04-12', '', 'N'),
    ('E1002', 'R1002', 'PRIYA', 'priya@123', 'PRIYA NAIR', 'S0102', 'D02', 'HR MANAGER',
     'priya.nair@office.test', 'priya.n@home.test', '9810000002', '2102', '123456781002', '100200301002',
     'E1003', 'Y', DATE '1988-09-30', '', 'N'),
    ('E1003', 'R1003', 'RAJESH', 'rajesh@123', 'RAJESH KUMAR', 'S0101', 'D01', 'HEAD OF DEPARTMENT',
     'rajesh.kumar@office.test', 'rajesh.k@home.test', '9810000003', '2103', '123456781003', '100200301003',
     '', 'N', DATE '1979-01-05', '', 'N'),
    ('E1004', 'R1004', 'SUNIL', 'sunil@123', 'SUNIL PATIL', 'S0104', 'D03', 'SUPERVISOR',
     'sunil.patil@office.test', 'sunil.p@home.test', '9810000004', '2104', '123456781004', '100200301004',
     'E1003', 'N', DATE '1985-07-21', '3C:5A:B4:12:34:56', 'Y'),
    ('E1005', 'R1005', 'MEERA', 'meera@123', 'MEERA JOSHI', 'S0106', 'D04', 'ACCOUNTANT',
     'meera.joshi@office.test', 'meera.j@home.test', '9810000005', '2105', '123456781005', '100200301005',
     'E1003', 'N', DATE '1992-11-02', '', 'N'),
    ('E1006', 'R1006', 'KIRAN', 'kiran@123', 'KIRAN DESAI', 'S0107', 'D03', 'OPERATOR',
     'kiran.desai@office.test', 'kiran.d@home.test', '9810000006', '2106', '123456781006', '100200301006',
     'E1003', 'N', DATE '1995-02-14', '', 'N');
INSERT INTO APP_VERSION VALUES (26, '1.1.25');
INSERT INTO NOTICE_RECIPIENTS VALUES
    ('CAR', 'transport@office.test', 'transport.desk@outside.test', '9820000001'),
    ('EVENT', 'club@office.test', 'club.desk@outside.test', '9820000002'),
    ('LEAVE', 'hr.leave@office.test', 'hr.desk@outside.test', '9820000003');

-- car requisition

-- staff leaves
INSERT INTO LEAVE_BALANCE VALUES
    ('E1001', 'CL', DATE '2026-01-01', 8), ('E1001', 'PL', DATE '2026-01-01', 15), ('E1001', 'CO', DATE '2026-01-01', 2),
    ('E1002', 'CL', DATE '2026-01-01', 8), ('E1002', 'PL', DATE '2026-01-01', 15),
    ('E1003', 'CL', DATE '2026-01-01', 8), ('E1003', 'PL', DATE '2026-01-01', 20),
    ('E1004', 'CL', DATE '2026-01-01', 8), ('E1004', 'PL', DATE '2026-01-01', 15),
    ('E1005', 'CL', DATE '2026-01-01', 8), ('E1005', 'PL', DATE '2026-01-01', 15),
    ('E1006', 'CL', DATE '2026-01-01', 8), ('E1006', 'PL', DATE '2026-01-01', 15);
-- 1 approved by HOD and HR, 2 waits for HR, 3 waits for the HOD, 4 saved only, 5 and 6 other staff's
INSERT INTO LEAVE_REQUEST (REQUESTOR, SITE_CODE, APPL_DATE, REQ_DATE_FRM, REQ_DATE_TO, DAYS, DAYS_TYPE, LVE_CODE,
    REMARKS, CONF, HOD, HOD_FLAG, HR_FLAG, CHG_USER) VALUES
    ('R1001', 'S0101', DATE '2026-03-02', DATE '2026-03-09', DATE '2026-03-10', 2, 'FULL DAY', 'CL',
     'FAMILY FUNCTION', 'Y', 'E1003', 'Y', 'Y', 'PRIYA'),
    ('R1001', 'S0101', DATE '2026-04-20', DATE '2026-05-04', DATE '2026-05-06', 3, 'FULL DAY', 'PL',
     'VISIT TO NATIVE PLACE FOR THE ANNUAL FAMILY GATHERING AND TEMPLE FESTIVAL', 'Y', 'E1003', 'Y', 'N', 'RAJESH'),
    ('R1001', 'S0101', DATE '2026-06-10', DATE '2026-06-15', DATE '2026-06-15', 1, 'FULL DAY', 'ESIC',
     'TREATMENT AT THE ESIC HOSPITAL AS ADVISED BY THE DOCTOR ON THE LAST VISIT', 'Y', 'E1003', 'N', 'N', 'AMIT'),
    ('R1001', 'S0101', DATE '2026-08-01', DATE '2026-08-10', DATE '2026-08-11', 1.5, '2ND HALF', 'CL',
     'PERSONAL WORK', 'N', 'E1003', 'N', 'N', 'AMIT'),
    ('R1005', 'S0106', DATE '2026-09-01', DATE '2026-09-14', DATE '2026-09-14', 1, 'FULL DAY', 'CL',
     'BANK WORK', 'Y', 'E1003', 'N', 'N', 'MEERA'),
    ('R1006', 'S0107', DATE '2026-06-25', DATE '2026-07-01', DATE '2026-07-02', 2, 'FULL DAY', 'ESIC',
     'VENDOR VISIT', 'Y', 'E1003', 'Y', 'N', 'RAJESH');

-- club events and bus schedules

-- dashboard reports, GPS links, notifications

-- your info
