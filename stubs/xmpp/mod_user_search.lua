-- Stand-in: the user search service (XEP-0055, jabber:iq:search) that the app's friend search
-- (FriendService.friendSearch) asks at "search.<XMPP host>". Prosody ships none; .ci/xmpp-server loads
-- this module as the component search.<host>. A get answers the search form; a set lists the accounts
-- registered on <host> whose username (Username checked) or vCard nickname (Name) or e-mail (Email)
-- holds the keywords, each row with Jid, Name, Username and Email (empty where a user has none).
local st = require "util.stanza";
local usermanager = require "core.usermanager";
local storagemanager = require "core.storagemanager";

local host = module.host:gsub("^search%.", "");
local columns = { "Jid", "Name", "Username", "Email" };
local searchable = { "Username", "Name", "Email" };

local function form(reply, type)
	return reply:tag("x", { xmlns = "jabber:x:data", type = type })
		:tag("field", { var = "FORM_TYPE", type = "hidden" }):text_tag("value", "jabber:iq:search"):up();
end

module:hook("iq-get/host/jabber:iq:search:query", function(event)
	local reply = form(st.reply(event.stanza):query("jabber:iq:search"), "form")
		:tag("field", { var = "search", type = "text-single", label = "Search" }):up();
	for _, var in ipairs(searchable) do
		reply:tag("field", { var = var, type = "boolean", label = var }):text_tag("value", "0"):up();
	end
	event.origin.send(reply);
	return true;
end);

module:hook("iq-set/host/jabber:iq:search:query", function(event)
	local given = {};
	local x = event.stanza.tags[1]:get_child("x", "jabber:x:data");
	if x then
		for field in x:childtags("field") do
			given[field.attr.var] = field:get_child_text("value");
		end
	end
	local function checked(var) return given[var] == "1" or given[var] == "true"; end
	local keywords = (given.search or ""):lower();

	local reply = form(st.reply(event.stanza):query("jabber:iq:search"), "result"):tag("reported");
	for _, var in ipairs(columns) do
		reply:tag("field", { var = var, type = "text-single", label = var }):up();
	end
	reply:up();
	local vcards = storagemanager.open(host, "vcard"); -- here, as <host> may start after this component
	for username in usermanager.users(host) do
		local card = st.deserialize(vcards:get(username));
		local email = card and card:get_child("EMAIL");
		local row = {
			Jid = username .. "@" .. host,
			Name = card and card:get_child_text("NICKNAME") or "",
			Username = username,
			Email = email and email:get_child_text("USERID") or "",
		};
		local match = false;
		for _, var in ipairs(searchable) do
			match = match or (checked(var) and row[var]:lower():find(keywords, 1, true) ~= nil);
		end
		if match then
			reply:tag("item");
			for _, var in ipairs(columns) do
				reply:tag("field", { var = var }):text_tag("value", row[var]):up();
			end
			reply:up();
		end
	end
	event.origin.send(reply);
	return true;
end);
