package com.qualatec.express.model;
