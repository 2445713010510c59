/* Grammar of the TPDB .trs format. Its tables are generated with ocamlyacc
   and copied into src/main/resources/pack/Readtrs_parser.constants.
   The actions build these Readtrs_ast types:
     type ident = Lexing.position * string
     type term = { head : ident; args : term list }
     type cond = Oriented of term * term | Join of term * term
     type rule = Rule of cond list * term * term | Relative of cond list * term * term
     type theory = Th of ident * ident list | Equations of (term * term) list
     type strategy = Innermost | Outermost
                   | ContextSensitive of (ident * (Lexing.position * int) list) list
     type decl = Var of ident list | Theory of theory list | Rules of rule list
               | Strategy of strategy | Other of ident * string list
     type spec = decl list */
%{
open Readtrs_ast
%}

%token EOF LPAREN RPAREN BAR COMMA ARROWEQ EQUAL ARROW JOIN
%token <Lexing.position * string> IDENT
%token <string> INT
%token <string> STRING
%token <Lexing.position> VAR THEORY RULES EQUATIONS INNERMOST OUTERMOST CONTEXTSENSITIVE STRATEGY

%start spec
%type <Readtrs_ast.spec> spec

%%

spec:
  | LPAREN decl RPAREN spec { $2 :: $4 }
  | EOF { [] }
;
decl:
  | VAR idlist { Var $2 }
  | THEORY theorylist { Theory $2 }
  | RULES rules { Rules $2 }
  | STRATEGY strategy { Strategy $2 }
  | IDENT anylist { Other ($1, $2) }
;
anylist:
  | /* empty */ { [] }
  | ident anylist { snd $1 :: $2 }
  | INT anylist { $1 :: $2 }
  | STRING anylist { $1 :: $2 }
  | LPAREN anylist RPAREN anylist { ("(" :: $2) @ (")" :: $4) }
  | COMMA anylist { "," :: $2 }
  | ARROW anylist { "->" :: $2 }
  | ARROWEQ anylist { "->=" :: $2 }
  | EQUAL anylist { "==" :: $2 }
  | BAR anylist { "|" :: $2 }
;
idlist:
  | /* empty */ { [] }
  | ident idlist { $1 :: $2 }
;
ident:
  | IDENT { $1 }
  | VAR { ($1, "VAR") }
  | THEORY { ($1, "THEORY") }
  | RULES { ($1, "RULES") }
  | STRATEGY { ($1, "STRATEGY") }
  | EQUATIONS { ($1, "EQUATIONS") }
  | INNERMOST { ($1, "INNERMOST") }
  | OUTERMOST { ($1, "OUTERMOST") }
  | CONTEXTSENSITIVE { ($1, "CONTEXTSENSITIVE") }
;
theorylist:
  | /* empty */ { [] }
  | LPAREN thdecl RPAREN theorylist { $2 :: $4 }
;
thdecl:
  | IDENT idlist { Th ($1, $2) }
  | EQUATIONS eqlist { Equations $2 }
;
eqlist:
  | /* empty */ { [] }
  | equation eqlist { $1 :: $2 }
;
equation:
  | term EQUAL term { ($1, $3) }
;
rules:
  | /* empty */ { [] }
  | rule rules { $1 :: $2 }
;
rule:
  | term ARROW term { Rule ([], $1, $3) }
  | term ARROW term BAR condlist { Rule ($5, $1, $3) }
  | term ARROWEQ term { Relative ([], $1, $3) }
;
condlist:
  | cond { [$1] }
  | cond COMMA condlist { $1 :: $3 }
;
cond:
  | term ARROW term { Oriented ($1, $3) }
  | term JOIN term { Join ($1, $3) }
;
term:
  | ident { { head = $1; args = [] } }
  | ident LPAREN RPAREN { { head = $1; args = [] } }
  | ident LPAREN termlist RPAREN { { head = $1; args = $3 } }
;
termlist:
  | term { [$1] }
  | term COMMA termlist { $1 :: $3 }
;
strategy:
  | INNERMOST { Innermost }
  | OUTERMOST { Outermost }
  | CONTEXTSENSITIVE csstratlist { ContextSensitive $2 }
;
csstratlist:
  | /* empty */ { [] }
  | LPAREN ident intlist RPAREN csstratlist { ($2, $3) :: $5 }
;
intlist:
  | /* empty */ { [] }
  | IDENT intlist
      { try (fst $1, int_of_string (snd $1)) :: $2
        with Failure "int_of_string" -> raise Parsing.Parse_error }
;
